/*
 * Read-only Gson model of a user's public contact details: a picture URL, a phone number and
 * social links. Every field is a nullable string taken as sent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {
    @SerializedName("profilePictureUrl")
    @Expose
    private String profilePictureUrl;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("facebookUrl")
    @Expose
    private String facebookUrl;
    @SerializedName("linkedinUrl")
    @Expose
    private String linkedinUrl;
    /**
     * Unlike the two URL fields above, this holds a bare username, so any caller that wants a link
     * has to build it.
     */
    @SerializedName("instagramUsername")
    @Expose
    private String instagramUsername;

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }
}
