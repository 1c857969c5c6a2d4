/*
 * One event session as parsed by Gson, with nested wrappers for its room, bookmarks, performers
 * and comments, and start and end dates kept as raw strings. After parsing, only bookmarks and
 * attendancesComments can be changed, so code can swap in new bookmark state or attach a list of
 * attendance records. Because the class is Serializable, every nested type must be Serializable
 * too, or serializing a session throws.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventSession implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Dates stay as strings; callers parse them, so a malformed value fails only there.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("venueRoom")
    @Expose
    private VenueRoomData venueRoom;
    @SerializedName("bookmarks")
    @Expose
    private EventSessionBookmarkData bookmarks;
    @SerializedName("performers")
    @Expose
    private PerformerData performers;
    @SerializedName("comments")
    @Expose
    private CommentData comments;

    /**
     * Has no JSON annotations, unlike the fields above; it stays null until setAttendancesComments
     * is called, so callers must check before iterating.
     */
    private List<AttendancesData> attendancesComments;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public VenueRoomData getVenueRoom() {
        return venueRoom;
    }

    public EventSessionBookmarkData getBookmarks() {
        return bookmarks;
    }

    /**
     * Replaces the whole nested wrapper; nothing merges the old and new bookmark entries.
     */
    public void setBookmarks(EventSessionBookmarkData bookmarks) {
        this.bookmarks = bookmarks;
    }

    public PerformerData getPerformers() {
        return performers;
    }

    public CommentData getComments() {
        return comments;
    }

    public List<AttendancesData> getAttendancesComments() {
        return attendancesComments;
    }

    public void setAttendancesComments(List<AttendancesData> attendancesComments) {
        this.attendancesComments = attendancesComments;
    }
}
