/*
 * Gson wrapper returning the category list under "data", or null when that key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventCategoryResponse {
    @SerializedName("data")
    @Expose
    private List<EventCategory> data;

    public List<EventCategory> getData() {
        return data;
    }
}
