// Stand-in for the Instagram kit's constants: the result extra that would hold the session.
package com.instagram.instagramapi.engine;

public class InstagramKitConstants {

    public static final String kSessionKey = "session";
}
