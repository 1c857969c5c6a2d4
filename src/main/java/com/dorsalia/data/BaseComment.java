/*
 * Fields shared by all comments: ids, text, a GIF URL, creation and update times, and the author.
 * Comment and PhotoGalleryComment extend it with the id of the item commented on. Times stay raw
 * strings, so any parsing happens where they are read.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseComment implements Serializable {
    /**
     * id has no setter, so its value comes only from parsed JSON, and is 0 when absent.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("giphyUrl")
    @Expose
    private String giphyUrl;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * updatedAt can be set but has no getter here.
     */
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("user")
    @Expose
    private User user;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
