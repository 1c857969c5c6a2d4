/*
 * Read-only performer profile parsed by Gson: name, title, description, picture URL and four
 * social fields. Facebook and LinkedIn are stored under URL keys, while Twitter and Instagram are
 * stored under username keys, so the two kinds hold different strings and are not interchangeable.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Performer implements Serializable {
    /**
     * No setters exist, so each value is whatever the JSON held, or null, and 0 for id, when a key
     * is missing.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("profilePictureUrl")
    @Expose
    private String profilePictureUrl;
    @SerializedName("facebookUrl")
    @Expose
    private String facebookUrl;
    @SerializedName("twitterUsername")
    @Expose
    private String twitterUsername;
    @SerializedName("linkedinUrl")
    @Expose
    private String linkedinUrl;
    @SerializedName("instagramUsername")
    @Expose
    private String instagramUsername;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }
}
