/*
 * Gson wrapper for a list of event sessions under "data"; it is null when the key is missing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventSessionResponse {
    @SerializedName("data")
    @Expose
    private List<EventSession> data;

    public List<EventSession> getData() {
        return data;
    }
}
