/*
 * Gson model of one GIF result, holding its list of media entries.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifResult {
    @SerializedName("media")
    @Expose
    private List<MediaData> media;

    public List<MediaData> getMedia() {
        return media;
    }
}
