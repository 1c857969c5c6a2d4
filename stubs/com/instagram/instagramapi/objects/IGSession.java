// Stand-in for the Instagram kit's sign-in session, passed back as a Serializable result extra.
package com.instagram.instagramapi.objects;

import java.io.Serializable;

public class IGSession implements Serializable {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
