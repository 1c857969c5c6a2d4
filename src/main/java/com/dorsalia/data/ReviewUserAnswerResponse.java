/*
 * Gson target for a reply listing a user's review answers: "data" fills a list of
 * ReviewUserAnswer, and "meta" fills a Meta.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewUserAnswerResponse {
    @SerializedName("data")
    @Expose
    private List<ReviewUserAnswer> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<ReviewUserAnswer> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
