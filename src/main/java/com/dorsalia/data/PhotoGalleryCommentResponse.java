/*
 * Reply listing comments on a gallery item under "data" with paging details under "meta";
 * PhotoCommentCell draws these entries as rows.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGalleryCommentResponse {
    @SerializedName("data")
    @Expose
    private List<PhotoGalleryComment> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<PhotoGalleryComment> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
