/*
 * Gson wrapper for a list of events under "data", without any paging metadata.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventResponse {
    @SerializedName("data")
    @Expose
    private List<Event> data;

    public List<Event> getData() {
        return data;
    }
}
