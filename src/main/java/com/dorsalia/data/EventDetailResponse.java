/*
 * Wraps a single Event under "data", unlike EventResponse, which holds a list.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventDetailResponse {
    @SerializedName("data")
    @Expose
    private Event data;

    public Event getData() {
        return data;
    }
}
