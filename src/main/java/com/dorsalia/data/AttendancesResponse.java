/*
 * Paged attendance reply: the records under "data" and paging details under "meta"; each getter
 * returns null when its key is missing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendancesResponse {
    @SerializedName("data")
    @Expose
    private List<AttendancesData> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<AttendancesData> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
