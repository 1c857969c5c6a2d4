/*
 * Groups the per-screen UI options of the configuration's "ui_settings" object, with one nested
 * type each for the session detail, gallery and attendance list screens.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationUiSettings {

    /**
     * Each nested object is null when its key is missing. Reaching a value such as the gallery
     * camera position therefore needs a null check at every level, starting from
     * Configuration.getUiSettings.
     */
    @SerializedName("event_session_detail")
    @Expose
    private ConfigurationUiEventSessionDetail eventSessionDetail;
    @SerializedName("gallery")
    @Expose
    private ConfigurationUiGallery gallery;
    @SerializedName("attendance_list")
    @Expose
    private ConfigurationUiAttendanceList attendanceList;

    public ConfigurationUiGallery getGallery() {
        return gallery;
    }

    public void setGallery(ConfigurationUiGallery gallery) {
        this.gallery = gallery;
    }

    public ConfigurationUiEventSessionDetail getEventSessionDetail() {
        return eventSessionDetail;
    }

    public void setEventSessionDetail(ConfigurationUiEventSessionDetail eventSessionDetail) {
        this.eventSessionDetail = eventSessionDetail;
    }

    public ConfigurationUiAttendanceList getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(ConfigurationUiAttendanceList attendanceList) {
        this.attendanceList = attendanceList;
    }
}
