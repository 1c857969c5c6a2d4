/*
 * Read-only Gson model of a user's privacy and notification preferences.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSetting implements Serializable {
    /**
     * Each preference is an int exactly as sent, not a boolean, and an absent key reads as 0.
     */
    @SerializedName("publicInformation")
    @Expose
    private int publicInformation;
    @SerializedName("pushNotification")
    @Expose
    private int pushNotification;
    @SerializedName("emailNotification")
    @Expose
    private int emailNotification;

    public int getPublicInformation() {
        return publicInformation;
    }

    public int getPushNotification() {
        return pushNotification;
    }

    public int getEmailNotification() {
        return emailNotification;
    }
}
