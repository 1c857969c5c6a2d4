/*
 * Unwraps an API response that lists session bookmarks under "data"; the list is null when the key
 * is absent and empty for an empty array.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventSessionBookmarkData implements Serializable {
    @SerializedName("data")
    @Expose
    private List<EventSessionBookmark> data;

    public List<EventSessionBookmark> getData() {
        return data;
    }

    public void setData(List<EventSessionBookmark> data) {
        this.data = data;
    }
}
