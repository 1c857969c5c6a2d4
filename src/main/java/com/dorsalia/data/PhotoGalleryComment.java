/*
 * Gallery photo comment: BaseComment plus the id of its gallery item, which can be set but is not
 * read here.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoGalleryComment extends BaseComment {
    @SerializedName("eventGalleryId")
    @Expose
    private long eventGalleryId;

    public void setEventGalleryId(long eventGalleryId) {
        this.eventGalleryId = eventGalleryId;
    }
}
