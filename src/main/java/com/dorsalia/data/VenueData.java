/*
 * Holds the single Venue object found under the JSON "data" key. Gson maps the field through
 * @Expose and @SerializedName.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenueData implements Serializable {
    @Expose
    @SerializedName("data")
    private Venue data;

    public Venue getData() {
        return data;
    }

    public void setData(Venue data) {
        this.data = data;
    }
}
