/*
 * Holds the single VenueRoom object found under the JSON "data" key. Gson maps the field through
 * @Expose and @SerializedName.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenueRoomData implements Serializable {
    @Expose
    @SerializedName("data")
    private VenueRoom data;

    public VenueRoom getData() {
        return data;
    }

    public void setData(VenueRoom data) {
        this.data = data;
    }
}
