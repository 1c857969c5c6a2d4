/*
 * Unwraps an API response whose single event sits under the "data" key; getData returns null if
 * that key is missing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventData implements Serializable {

    @SerializedName("data")
    @Expose
    private Event data;

    public Event getData() {
        return data;
    }

    public void setData(Event data) {
        this.data = data;
    }

}
