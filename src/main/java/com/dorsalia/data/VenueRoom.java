/*
 * Read-only Gson model of a room, with its name and its parent venue wrapped in VenueData.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenueRoom implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("venue")
    @Expose
    private VenueData venue;

    public String getName() {
        return name;
    }

    public VenueData getVenue() {
        return venue;
    }
}
