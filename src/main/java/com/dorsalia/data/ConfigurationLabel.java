/*
 * Holds the display texts read from the configuration's "label" object, one string per JSON key,
 * passed through unchanged by plain getters and setters.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationLabel {

    /**
     * Any key absent from the JSON leaves its field null, so each getter here may return null.
     */
    @SerializedName("start_discovering")
    @Expose
    private String startDiscovering;
    @SerializedName("general_info")
    @Expose
    private String generalInfo;
    /**
     * The keys "speakers_list", "attendees_list" and "floor_plan" are the same ones
     * ConfigurationEnable reads as booleans, so a label and its on/off switch share one key name
     * in two different objects.
     */
    @SerializedName("speakers_list")
    @Expose
    private String speakersList;
    @SerializedName("attendees_list")
    @Expose
    private String attendeesList;
    @SerializedName("floor_plan")
    @Expose
    private String floorPlan;
    @SerializedName("photo_gallery")
    @Expose
    private String photoGallery;
    @SerializedName("feedback")
    @Expose
    private String feedback;

    public String getStartDiscovering() {
        return startDiscovering;
    }

    public void setStartDiscovering(String startDiscovering) {
        this.startDiscovering = startDiscovering;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getSpeakersList() {
        return speakersList;
    }

    public void setSpeakersList(String speakersList) {
        this.speakersList = speakersList;
    }

    public String getAttendeesList() {
        return attendeesList;
    }

    public void setAttendeesList(String attendeesList) {
        this.attendeesList = attendeesList;
    }

    public String getFloorPlan() {
        return floorPlan;
    }

    public void setFloorPlan(String floorPlan) {
        this.floorPlan = floorPlan;
    }

    public String getPhotoGallery() {
        return photoGallery;
    }

    public void setPhotoGallery(String photoGallery) {
        this.photoGallery = photoGallery;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

}
