// Stand-in for the Instagram kit's user.
package com.instagram.instagramapi.objects;

public class IGUser {

    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
