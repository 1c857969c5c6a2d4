// Stand-in for the Instagram kit's API error.
package com.instagram.instagramapi.exceptions;

public class InstagramException extends Exception {

    public InstagramException(String message) {
        super(message);
    }
}
