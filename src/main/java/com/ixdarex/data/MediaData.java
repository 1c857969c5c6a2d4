/*
 * Maps one media entry from JSON to Java through Gson, with one field per named format such as
 * gif, mp4 and webm. Each format comes in a full-size, tiny and nano variant, plus mediumgif and
 * loopedmp4. Each field is a Media object read only from the key in its SerializedName annotation.
 * Any format missing from the JSON leaves its field null, so callers must check each getter's
 * result before using it.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaData {


    /**
     * An explicit no-argument constructor gives Gson a way to create instances before it sets
     * fields.
     */
    public MediaData() {
    }

    /**
     * The JSON key comes from SerializedName, not from the field name. Renaming a field keeps
     * parsing intact, while changing the annotation string does not. Expose only matters when Gson
     * is built to skip unexposed fields.
     */
    @SerializedName("loopedmp4")
    @Expose
    private Media loopedmp4;

    @SerializedName("nanogif")
    @Expose
    private Media nanogif;

    @SerializedName("mediumgif")
    @Expose
    private Media mediumgif;

    @SerializedName("gif")
    @Expose
    private Media gif;

    @SerializedName("mp4")
    @Expose
    private Media mp4;

    @SerializedName("tinygif")
    @Expose
    private Media tinygif;

    @SerializedName("tinymp4")
    @Expose
    private Media tinymp4;

    @SerializedName("tinywebm")
    @Expose
    private Media tinywebm;

    @SerializedName("webm")
    @Expose
    private Media webm;

    @SerializedName("nanomp4")
    @Expose
    private Media nanomp4;

    @SerializedName("nanowebm")
    @Expose
    private Media nanowebm;

    /**
     * Getters and setters below read and write the fields directly, with no checks or copying. A
     * setter can replace or null a parsed format after parsing.
     */
    public Media getNanomp4() {
        return nanomp4;
    }

    public void setNanomp4(Media nanomp4) {
        this.nanomp4 = nanomp4;
    }

    public Media getNanowebm() {
        return nanowebm;
    }

    public void setNanowebm(Media nanowebm) {
        this.nanowebm = nanowebm;
    }

    public Media getTinygif() {
        return tinygif;
    }

    public void setTinygif(Media tinygif) {
        this.tinygif = tinygif;
    }

    public Media getTinymp4() {
        return tinymp4;
    }

    public void setTinymp4(Media tinymp4) {
        this.tinymp4 = tinymp4;
    }

    public Media getTinywebm() {
        return tinywebm;
    }

    public void setTinywebm(Media tinywebm) {
        this.tinywebm = tinywebm;
    }

    public Media getWebm() {
        return webm;
    }

    public void setWebm(Media webm) {
        this.webm = webm;
    }

    public Media getGif() {
        return gif;
    }

    public void setGif(Media gif) {
        this.gif = gif;
    }

    public Media getMp4() {
        return mp4;
    }

    public void setMp4(Media mp4) {
        this.mp4 = mp4;
    }

    public Media getNanogif() {
        return nanogif;
    }

    public void setNanogif(Media nanogif) {
        this.nanogif = nanogif;
    }

    public Media getMediumgif() {
        return mediumgif;
    }

    public void setMediumgif(Media mediumgif) {
        this.mediumgif = mediumgif;
    }

    /**
     * Like every accessor here, this returns the stored reference itself, so changes made through
     * it reach this object.
     */
    public Media getLoopedmp4() {
        return loopedmp4;
    }

    public void setLoopedmp4(Media loopedmp4) {
        this.loopedmp4 = loopedmp4;
    }
}
