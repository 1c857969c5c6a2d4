/*
 * Settings read from the snake_case keys base_url and gif_base_url into camelCase fields through
 * @SerializedName. The setters let code replace either URL after parsing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationApi {
    @SerializedName("base_url")
    @Expose
    private String baseUrl;
    @SerializedName("gif_base_url")
    @Expose
    private String gifBaseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getGifBaseUrl() {
        return gifBaseUrl;
    }

    public void setGifBaseUrl(String gifBaseUrl) {
        this.gifBaseUrl = gifBaseUrl;
    }
}
