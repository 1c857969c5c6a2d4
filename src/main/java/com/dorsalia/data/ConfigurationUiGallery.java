/*
 * Carries the "camera_position" string from the "gallery" UI settings object as raw text; it is
 * null when the key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationUiGallery {

    @SerializedName("camera_position")
    @Expose
    private String cameraPosition;

    public String getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(String cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

}
