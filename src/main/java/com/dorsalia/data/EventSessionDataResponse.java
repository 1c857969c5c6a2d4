/*
 * Wraps one EventSession under "data", the single-item counterpart of EventSessionResponse.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventSessionDataResponse {
    @SerializedName("data")
    @Expose
    private EventSession data;

    public EventSession getData() {
        return data;
    }
}
