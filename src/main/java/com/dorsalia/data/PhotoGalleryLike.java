/*
 * Holds one gallery like record that Gson maps to and from JSON. It links a user id to an event
 * gallery id, with an int status and two timestamps kept as raw strings. Implementing Serializable
 * lets instances travel through Java serialization as well.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoGalleryLike implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("eventGalleryId")
    @Expose
    private long eventGalleryId;
    /**
     * The status code is stored exactly as sent and is not interpreted here; a missing key leaves
     * it at 0.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setEventGalleryId(long eventGalleryId) {
        this.eventGalleryId = eventGalleryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Timestamps stay unparsed strings; this class does no date handling or format checking.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
