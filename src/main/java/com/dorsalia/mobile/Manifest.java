/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.dorsalia.mobile;

public final class Manifest {
    public final static class permission {
        public static final java.lang.String C2D_MESSAGE = "com.alcormice.mobile.permission.C2D_MESSAGE";
    }
}
