/*
 * Read-only Gson model pairing a label with a package name, read from the package_name key into
 * packageName.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationPromoApp {
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("package_name")
    @Expose
    private String packageName;

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
