/*
 * Gson target for a gallery reply: the "data" array becomes a list of PhotoGallery and "meta" a
 * Meta, each null when its key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGalleryResponse {
    @SerializedName("data")
    @Expose
    private List<PhotoGallery> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<PhotoGallery> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
