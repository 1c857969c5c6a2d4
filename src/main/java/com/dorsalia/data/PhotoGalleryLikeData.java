/*
 * Unwraps a response whose photo gallery likes sit under "data". The class is Serializable, so
 * each PhotoGalleryLike must be serializable too for the wrapper to be written.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoGalleryLikeData implements Serializable{
    @SerializedName("data")
    @Expose
    private List<PhotoGalleryLike> data;

    public List<PhotoGalleryLike> getData() {
        return data;
    }

    public void setData(List<PhotoGalleryLike> data) {
        this.data = data;
    }
}
