/*
 * Read-only Gson model of a home banner made of text, action, background, title and URL strings.
 * With no setters, each value comes only from parsing, and any key missing from the JSON leaves
 * its getter returning null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationBannerHome {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("background")
    @Expose
    private String background;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public String getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
