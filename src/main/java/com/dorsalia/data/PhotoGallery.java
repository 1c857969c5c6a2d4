/*
 * One gallery item parsed by Gson, with its type, URL, creation time, author and nested like and
 * comment wrappers, plus a local like value. Only that like value can be changed after parsing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoGallery implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("likes")
    @Expose
    private PhotoGalleryLikeData likes;
    @SerializedName("comments")
    @Expose
    private PhotoGalleryCommentData comments;

    /**
     * An int read through isLike rather than a boolean, so callers compare it as a number; it has
     * no JSON annotations and stays 0 until setLike is called.
     */
    private int like;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public User getUser() {
        return user;
    }

    public PhotoGalleryLikeData getLikes() {
        return likes;
    }

    public PhotoGalleryCommentData getComments() {
        return comments;
    }

    public int isLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
