/*
 * Unwraps a response listing performers under "data", yielding null for a missing key and an empty
 * list for an empty array.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PerformerData implements Serializable {
    @SerializedName("data")
    @Expose
    private List<Performer> data;

    public List<Performer> getData() {
        return data;
    }

    public void setData(List<Performer> data) {
        this.data = data;
    }

}
