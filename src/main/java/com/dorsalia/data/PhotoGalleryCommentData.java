/*
 * Unwraps a response whose photo gallery comments sit under "data". The class is Serializable, so
 * each PhotoGalleryComment must be serializable too for the wrapper to be written.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoGalleryCommentData implements Serializable {
    @SerializedName("data")
    @Expose
    private List<PhotoGalleryComment> data;

    public List<PhotoGalleryComment> getData() {
        return data;
    }

    public void setData(List<PhotoGalleryComment> data) {
        this.data = data;
    }
}
