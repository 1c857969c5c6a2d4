/*
 * Gson model of one page of GIF results: the result list and the next string, read from JSON keys
 * of the same names.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifResponse {
    @SerializedName("results")
    @Expose
    private List<GifResult> results;
    @SerializedName("next")
    @Expose
    private String next;

    public List<GifResult> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
