/*
 * Wraps the "home" banner object of the configuration; getHome returns null when the JSON has no
 * "home" key.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationBanner {

    @SerializedName("home")
    @Expose
    private ConfigurationBannerHome home;

    public ConfigurationBannerHome getHome() {
        return home;
    }

    public void setHome(ConfigurationBannerHome home) {
        this.home = home;
    }

}
