/*
 * Gson model of a user record: an id, names and email, plus nested profile and setting objects.
 * Each nested object arrives inside its own wrapper type rather than directly, mirroring the JSON
 * nesting.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The profile sits one level deeper under its own "data" key, so its fields are read through
     * getProfile().getData(); either step may be null if the JSON omits it.
     */
    @SerializedName("profile")
    @Expose
    private UserProfileData profile;
    @SerializedName("setting")
    @Expose
    private UserSettingData setting;

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public UserProfileData getProfile() {
        return profile;
    }

    public UserSettingData getSetting() {
        return setting;
    }
}
