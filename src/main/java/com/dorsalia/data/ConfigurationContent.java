/*
 * Read-only content entry parsed by Gson: a string id, a label, a URL and an HTML body. Nothing
 * here chooses between url and html, and either one may be null when its key is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationContent {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("html")
    @Expose
    private String html;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }
}
