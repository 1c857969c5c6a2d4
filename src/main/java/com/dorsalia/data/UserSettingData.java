/*
 * Holds the single UserSetting object found under the JSON "data" key. Gson maps the field through
 * @Expose and @SerializedName.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSettingData implements Serializable {
    @Expose
    @SerializedName("data")
    private UserSetting data;

    public UserSetting getData() {
        return data;
    }

    public void setData(UserSetting data) {
        this.data = data;
    }
}
