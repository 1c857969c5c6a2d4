/*
 * Maps a Giphy image set onto one field per rendition key, with every field of type
 * GiphyPreviewImage. Gson fills a field only when its snake_case key is present, so any rendition
 * the reply omits is null and its getter returns null. Getters and setters pass the objects
 * through unchanged, and there is no fallback from one rendition to another.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiphyImages {

    @SerializedName("fixed_height")
    @Expose
    private GiphyPreviewImage fixedHeight;
    /**
     * Each still variant is its own key and field. A reply can carry fixed_height_still without
     * fixed_height, or the reverse, so check each one you use.
     */
    @SerializedName("fixed_height_still")
    @Expose
    private GiphyPreviewImage fixedHeightStill;
    /**
     * The downsampled, small, downsized and preview groups below follow the same pattern: separate
     * keys, no shared state, and no field derived from another.
     */
    @SerializedName("fixed_height_downsampled")
    @Expose
    private GiphyPreviewImage fixedHeightDownsampled;
    @SerializedName("fixed_width")
    @Expose
    private GiphyPreviewImage fixedWidth;
    @SerializedName("fixed_width_still")
    @Expose
    private GiphyPreviewImage fixedWidthStill;
    @SerializedName("fixed_width_downsampled")
    @Expose
    private GiphyPreviewImage fixedWidthDownsampled;
    @SerializedName("fixed_height_small")
    @Expose
    private GiphyPreviewImage fixedHeightSmall;
    @SerializedName("fixed_height_small_still")
    @Expose
    private GiphyPreviewImage fixedHeightSmallStill;
    @SerializedName("fixed_width_small")
    @Expose
    private GiphyPreviewImage fixedWidthSmall;
    @SerializedName("fixed_width_small_still")
    @Expose
    private GiphyPreviewImage fixedWidthSmallStill;
    /**
     * The downsized keys map to distinct fields. downsized_small is declared further down, after
     * preview, but is otherwise handled the same way.
     */
    @SerializedName("downsized")
    @Expose
    private GiphyPreviewImage downsized;
    @SerializedName("downsized_still")
    @Expose
    private GiphyPreviewImage downsizedStill;
    /**
     * Key strings must match the reply exactly, including case; a key such as "Downsized_Large"
     * would not be matched, and the field would stay null.
     */
    @SerializedName("downsized_large")
    @Expose
    private GiphyPreviewImage downsizedLarge;
    @SerializedName("downsized_medium")
    @Expose
    private GiphyPreviewImage downsizedMedium;
    /**
     * Example: a reply with only the "original" and "preview_gif" keys gives non-null results from
     * getOriginal and getPreviewGif, and null from the other twenty getters.
     */
    @SerializedName("original")
    @Expose
    private GiphyPreviewImage original;
    @SerializedName("original_still")
    @Expose
    private GiphyPreviewImage originalStill;
    @SerializedName("looping")
    @Expose
    private GiphyPreviewImage looping;
    /**
     * original_mp4 and looping are typed GiphyPreviewImage like the rest, so a video rendition can
     * carry only the fields that class declares.
     */
    @SerializedName("original_mp4")
    @Expose
    private GiphyPreviewImage originalMp4;
    @SerializedName("preview")
    @Expose
    private GiphyPreviewImage preview;
    @SerializedName("downsized_small")
    @Expose
    private GiphyPreviewImage downsizedSmall;
    /**
     * preview_gif and preview_webp are separate keys from preview. A client wanting a specific
     * format must pick the matching getter, since nothing here chooses between them.
     */
    @SerializedName("preview_gif")
    @Expose
    private GiphyPreviewImage previewGif;
    @SerializedName("preview_webp")
    @Expose
    private GiphyPreviewImage previewWebp;

    /**
     * No getter or setter validates or copies its value. A setter replaces the reference, and
     * passing null clears that rendition.
     */
    public GiphyPreviewImage getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(GiphyPreviewImage fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public GiphyPreviewImage getFixedHeightStill() {
        return fixedHeightStill;
    }

    public void setFixedHeightStill(GiphyPreviewImage fixedHeightStill) {
        this.fixedHeightStill = fixedHeightStill;
    }

    public GiphyPreviewImage getFixedHeightDownsampled() {
        return fixedHeightDownsampled;
    }

    public void setFixedHeightDownsampled(GiphyPreviewImage fixedHeightDownsampled) {
        this.fixedHeightDownsampled = fixedHeightDownsampled;
    }

    public GiphyPreviewImage getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(GiphyPreviewImage fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public GiphyPreviewImage getFixedWidthStill() {
        return fixedWidthStill;
    }

    public void setFixedWidthStill(GiphyPreviewImage fixedWidthStill) {
        this.fixedWidthStill = fixedWidthStill;
    }

    public GiphyPreviewImage getFixedWidthDownsampled() {
        return fixedWidthDownsampled;
    }

    public void setFixedWidthDownsampled(GiphyPreviewImage fixedWidthDownsampled) {
        this.fixedWidthDownsampled = fixedWidthDownsampled;
    }

    public GiphyPreviewImage getFixedHeightSmall() {
        return fixedHeightSmall;
    }

    public void setFixedHeightSmall(GiphyPreviewImage fixedHeightSmall) {
        this.fixedHeightSmall = fixedHeightSmall;
    }

    public GiphyPreviewImage getFixedHeightSmallStill() {
        return fixedHeightSmallStill;
    }

    public void setFixedHeightSmallStill(GiphyPreviewImage fixedHeightSmallStill) {
        this.fixedHeightSmallStill = fixedHeightSmallStill;
    }

    public GiphyPreviewImage getFixedWidthSmall() {
        return fixedWidthSmall;
    }

    public void setFixedWidthSmall(GiphyPreviewImage fixedWidthSmall) {
        this.fixedWidthSmall = fixedWidthSmall;
    }

    public GiphyPreviewImage getFixedWidthSmallStill() {
        return fixedWidthSmallStill;
    }

    public void setFixedWidthSmallStill(GiphyPreviewImage fixedWidthSmallStill) {
        this.fixedWidthSmallStill = fixedWidthSmallStill;
    }

    public GiphyPreviewImage getDownsized() {
        return downsized;
    }

    public void setDownsized(GiphyPreviewImage downsized) {
        this.downsized = downsized;
    }

    public GiphyPreviewImage getDownsizedStill() {
        return downsizedStill;
    }

    public void setDownsizedStill(GiphyPreviewImage downsizedStill) {
        this.downsizedStill = downsizedStill;
    }

    public GiphyPreviewImage getDownsizedLarge() {
        return downsizedLarge;
    }

    public void setDownsizedLarge(GiphyPreviewImage downsizedLarge) {
        this.downsizedLarge = downsizedLarge;
    }

    public GiphyPreviewImage getDownsizedMedium() {
        return downsizedMedium;
    }

    public void setDownsizedMedium(GiphyPreviewImage downsizedMedium) {
        this.downsizedMedium = downsizedMedium;
    }

    public GiphyPreviewImage getOriginal() {
        return original;
    }

    public void setOriginal(GiphyPreviewImage original) {
        this.original = original;
    }

    public GiphyPreviewImage getOriginalStill() {
        return originalStill;
    }

    public void setOriginalStill(GiphyPreviewImage originalStill) {
        this.originalStill = originalStill;
    }

    public GiphyPreviewImage getLooping() {
        return looping;
    }

    public void setLooping(GiphyPreviewImage looping) {
        this.looping = looping;
    }

    public GiphyPreviewImage getOriginalMp4() {
        return originalMp4;
    }

    public void setOriginalMp4(GiphyPreviewImage originalMp4) {
        this.originalMp4 = originalMp4;
    }

    public GiphyPreviewImage getPreview() {
        return preview;
    }

    public void setPreview(GiphyPreviewImage preview) {
        this.preview = preview;
    }

    public GiphyPreviewImage getDownsizedSmall() {
        return downsizedSmall;
    }

    public void setDownsizedSmall(GiphyPreviewImage downsizedSmall) {
        this.downsizedSmall = downsizedSmall;
    }

    public GiphyPreviewImage getPreviewGif() {
        return previewGif;
    }

    public void setPreviewGif(GiphyPreviewImage previewGif) {
        this.previewGif = previewGif;
    }

    /**
     * This is the last rendition getter. Adding a rendition means adding a new annotated field
     * plus its accessors; there is no other list in this class to update.
     */
    public GiphyPreviewImage getPreviewWebp() {
        return previewWebp;
    }

    public void setPreviewWebp(GiphyPreviewImage previewWebp) {
        this.previewWebp = previewWebp;
    }

}
