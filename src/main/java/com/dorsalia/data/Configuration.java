/*
 * Holds a parsed configuration document. Gson maps each snake_case JSON key onto a field through
 * @SerializedName, and nested objects become the ConfigurationApi, ConfigurationLabel,
 * ConfigurationBanner, ConfigurationUiSettings and ConfigurationEnable types. The getters and
 * setters only read and write the fields, with no checks or copies, so whatever Gson produced
 * reaches callers unchanged, including null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration {

    /**
     * Stays null, not an empty list, when the JSON lacks the key, while an empty JSON array gives
     * an empty list; the same holds for content and eventTabLabel below.
     */
    @SerializedName("promo_app")
    @Expose
    private List<ConfigurationPromoApp> promoApp = null;
    @SerializedName("content")
    @Expose
    private List<ConfigurationContent> content = null;
    @SerializedName("event_tab_label")
    @Expose
    private List<String> eventTabLabel = null;
    /**
     * Primitives cannot be null, so a missing "standalone" reads as false and a missing "event_id"
     * reads as 0.
     */
    @SerializedName("standalone")
    @Expose
    private boolean standalone;
    @SerializedName("event_id")
    @Expose
    private long eventId;
    @SerializedName("api")
    @Expose
    private ConfigurationApi api;
    @SerializedName("label")
    @Expose
    private ConfigurationLabel label;
    @SerializedName("banner")
    @Expose
    private ConfigurationBanner banner;
    @SerializedName("ui_settings")
    @Expose
    private ConfigurationUiSettings uiSettings;
    /**
     * Null when the JSON has no "enable" object. In that case the true defaults inside
     * ConfigurationEnable never apply, and callers get null instead.
     */
    @SerializedName("enable")
    @Expose
    private ConfigurationEnable enable;


    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public ConfigurationApi getApi() {
        return api;
    }

    public void setApi(ConfigurationApi api) {
        this.api = api;
    }

    public ConfigurationLabel getLabel() {
        return label;
    }

    public void setLabel(ConfigurationLabel label) {
        this.label = label;
    }

    public ConfigurationBanner getBanner() {
        return banner;
    }

    public void setBanner(ConfigurationBanner banner) {
        this.banner = banner;
    }

    public ConfigurationUiSettings getUiSettings() {
        return uiSettings;
    }

    public void setUiSettings(ConfigurationUiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    public ConfigurationEnable getEnable() {
        return enable;
    }

    public void setEnable(ConfigurationEnable enable) {
        this.enable = enable;
    }

    public List<ConfigurationPromoApp> getPromoApp() {
        return promoApp;
    }

    public void setPromoApp(List<ConfigurationPromoApp> promoApp) {
        this.promoApp = promoApp;
    }

    public List<ConfigurationContent> getContent() {
        return content;
    }

    public void setContent(List<ConfigurationContent> content) {
        this.content = content;
    }

    public List<String> getEventTabLabel() {
        return eventTabLabel;
    }

    public void setEventTabLabel(List<String> eventTabLabel) {
        this.eventTabLabel = eventTabLabel;
    }

}
