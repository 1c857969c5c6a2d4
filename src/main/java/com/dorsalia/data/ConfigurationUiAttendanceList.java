/*
 * Holds one string read from the ui_type key; it is null when the key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationUiAttendanceList {
    @SerializedName("ui_type")
    @Expose
    private String uiType;

    public String getUiType() {
        return uiType;
    }
}
