/*
 * Gson wrapper holding a list of attendance records under the "data" key; null when that key is
 * absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Attendances implements Serializable {
    @SerializedName("data")
    @Expose
    private List<AttendancesData> data;

    public List<AttendancesData> getData() {
        return data;
    }
}
