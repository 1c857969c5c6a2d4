/*
 * Reply listing performers under "data" with paging details under "meta"; getters return null for
 * absent keys.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerformerResponse {
    @SerializedName("data")
    @Expose
    private List<Performer> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<Performer> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
