/*
 * Reply listing floor plans under "data" with paging details under "meta"; either may be null when
 * its key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FloorPlanResponse {
    @SerializedName("data")
    @Expose
    private List<FloorPlan> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<FloorPlan> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
