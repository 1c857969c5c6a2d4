/*
 * One attendance record mapped by Gson: its id, event and user ids, and an embedded user. eventId
 * can be written but has no getter here.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendancesData implements Serializable {
    /**
     * Long ids left out of the JSON read as 0, since Gson keeps unset fields at their defaults.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventId")
    @Expose
    private long eventId;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("user")
    @Expose
    private User user;

    public long getId() {
        return id;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
