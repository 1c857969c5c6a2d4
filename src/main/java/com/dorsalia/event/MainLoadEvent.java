/*
 * Holds one refresh flag, fixed when the object is built.
 */
package com.dorsalia.event;

public class MainLoadEvent {
    private boolean isRefresh;
    public MainLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh(){
        return isRefresh;
    }
}
