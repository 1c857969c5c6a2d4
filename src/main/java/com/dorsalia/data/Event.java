/*
 * Describes one event as returned by the API. Gson fills the annotated fields from camelCase JSON
 * keys, and plain getters and setters pass the values through unchanged. The class is
 * Serializable, so Java serialization can write an Event together with the objects it holds. URLs,
 * the theme color and all dates stay the raw strings the JSON carried.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {

    /**
     * id and eventCategoryId are primitive longs, so a missing key yields 0 rather than null, and
     * callers cannot tell an absent id from an id of 0.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventCategoryId")
    @Expose
    private long eventCategoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Each URL field holds whatever string the JSON gave, or null when the key is absent; nothing
     * here checks that it is a well-formed address.
     */
    @SerializedName("topNavigationLogoUrl")
    @Expose
    private String topNavigationLogoUrl;
    @SerializedName("sideNavigationLogoUrl")
    @Expose
    private String sideNavigationLogoUrl;
    @SerializedName("bannerUrl")
    @Expose
    private String bannerUrl;
    @SerializedName("ticketUrl")
    @Expose
    private String ticketUrl;
    /**
     * passcode is also a long read from a JSON number; a missing key gives 0.
     */
    @SerializedName("passcode")
    @Expose
    private long passcode;
    /**
     * Any parsing of startDate, endDate, createdAt or updatedAt into times happens outside this
     * class; a missing key leaves null.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * themeColor is kept as text; turning it into a color value is left to callers.
     */
    @SerializedName("themeColor")
    @Expose
    private String themeColor;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Java serialization writes these three nested objects along with the Event. Attendances,
     * SurveyPresetData and ReviewPresetData must therefore be serializable too, or writing an
     * Event fails with NotSerializableException.
     */
    @SerializedName("attendances")
    @Expose
    private Attendances attendances;
    @SerializedName("surveyPresetQuestions")
    @Expose
    private SurveyPresetData surveyPresetQuestions;
    @SerializedName("reviewPresetQuestions")
    @Expose
    private ReviewPresetData reviewPresetQuestions;


    private long sessionBookmarkTotal = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventCategoryId() {
        return eventCategoryId;
    }

    public void setEventCategoryId(long eventCategoryId) {
        this.eventCategoryId = eventCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopNavigationLogoUrl() {
        return topNavigationLogoUrl;
    }

    public void setTopNavigationLogoUrl(String topNavigationLogoUrl) {
        this.topNavigationLogoUrl = topNavigationLogoUrl;
    }

    public String getSideNavigationLogoUrl() {
        return sideNavigationLogoUrl;
    }

    public void setSideNavigationLogoUrl(String sideNavigationLogoUrl) {
        this.sideNavigationLogoUrl = sideNavigationLogoUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    public long getPasscode() {
        return passcode;
    }

    public void setPasscode(long passcode) {
        this.passcode = passcode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Attendances getAttendances() {
        return attendances;
    }

    public void setAttendances(Attendances attendances) {
        this.attendances = attendances;
    }

    public long getSessionBookmarkTotal() {
        return sessionBookmarkTotal;
    }

    public void setSessionBookmarkTotal(long sessionBookmarkTotal) {
        this.sessionBookmarkTotal = sessionBookmarkTotal;
    }

    public SurveyPresetData getSurveyPresetQuestions() {
        return surveyPresetQuestions;
    }

    public void setSurveyPresetQuestions(SurveyPresetData surveyPresetQuestions) {
        this.surveyPresetQuestions = surveyPresetQuestions;
    }

    public ReviewPresetData getReviewPresetQuestions() {
        return reviewPresetQuestions;
    }

    public void setReviewPresetQuestions(ReviewPresetData reviewPresetQuestions) {
        this.reviewPresetQuestions = reviewPresetQuestions;
    }


}
