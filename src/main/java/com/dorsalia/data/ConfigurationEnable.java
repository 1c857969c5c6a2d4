/*
 * Holds three feature switches read from the "enable" object. Each starts true, so a key missing
 * from the JSON leaves that feature on.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationEnable {

    /**
     * Example: {"floor_plan": false} makes isFloorPlan false, while isSpeakersList and
     * isAttendeesList keep their initial true.
     */
    @SerializedName("floor_plan")
    @Expose
    private boolean floorPlan = true;
    @SerializedName("speakers_list")
    @Expose
    private boolean speakersList = true;
    @SerializedName("attendees_list")
    @Expose
    private boolean attendeesList = true;

    public boolean isAttendeesList() {
        return attendeesList;
    }

    public void setAttendeesList(boolean attendeesList) {
        this.attendeesList = attendeesList;
    }

    public boolean isFloorPlan() {
        return floorPlan;
    }

    public void setFloorPlan(boolean floorPlan) {
        this.floorPlan = floorPlan;
    }

    public boolean isSpeakersList() {
        return speakersList;
    }

    public void setSpeakersList(boolean speakersList) {
        this.speakersList = speakersList;
    }

}
