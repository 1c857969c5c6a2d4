/*
 * Reply listing comments under "data" with paging details under "meta"; either getter returns null
 * when its key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResponse {
    @SerializedName("data")
    @Expose
    private List<Comment> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<Comment> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
