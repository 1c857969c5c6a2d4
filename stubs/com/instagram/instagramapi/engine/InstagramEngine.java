// Stand-in for the Instagram kit's engine: the auth activity's extra keys, and user details, which
// always fail here since no one can be signed in.
package com.instagram.instagramapi.engine;

import android.content.Context;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGUser;

public class InstagramEngine {

    public static final String TYPE = "type";
    public static final String SCOPE = "scope";

    private static final InstagramEngine INSTANCE = new InstagramEngine();

    public static InstagramEngine getInstance(Context context) {
        return INSTANCE;
    }

    public void getUserDetails(InstagramAPIResponseCallback<IGUser> callback) {
        callback.onFailure(new InstagramException("Instagram sign-in is not available"));
    }
}
