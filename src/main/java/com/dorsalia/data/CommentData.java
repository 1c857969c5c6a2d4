/*
 * Gson wrapper for a list of session comments under "data"; it must be Serializable because
 * EventSession, which is Serializable, holds one.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {
    @SerializedName("data")
    @Expose
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }
}
