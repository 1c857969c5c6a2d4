/*
 * A user's bookmark on one event session: its own id, the user and session ids, and a numeric
 * status, all longs. The user, session and status fields have setters as well as getters, while id
 * is read-only.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventSessionBookmark implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("eventSessionId")
    @Expose
    private long eventSessionId;
    /**
     * Its values are not defined here; it reads 0 when the JSON omits it.
     */
    @SerializedName("status")
    @Expose
    private long status;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getEventSessionId() {
        return eventSessionId;
    }

    public void setEventSessionId(long eventSessionId) {
        this.eventSessionId = eventSessionId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
