/*
 * Holds one Giphy API reply: the gif list under "data" plus the "pagination" and "meta" objects,
 * each mapped by Gson.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiphyResponse {

    /**
     * Starts null and stays null if the reply has no "data" key, while an empty array gives an
     * empty list, so callers should check for both.
     */
    @SerializedName("data")
    @Expose
    private List<GiphyGifImage> data = null;
    @SerializedName("pagination")
    @Expose
    private GiphyPagination pagination;
    @SerializedName("meta")
    @Expose
    private GiphyMeta meta;

    public List<GiphyGifImage> getData() {
        return data;
    }

    public void setData(List<GiphyGifImage> data) {
        this.data = data;
    }

    public GiphyPagination getPagination() {
        return pagination;
    }

    public void setPagination(GiphyPagination pagination) {
        this.pagination = pagination;
    }

    public GiphyMeta getMeta() {
        return meta;
    }

    public void setMeta(GiphyMeta meta) {
        this.meta = meta;
    }

}
