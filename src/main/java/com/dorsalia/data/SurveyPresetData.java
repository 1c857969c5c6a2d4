/*
 * Holds the list of SurveyPreset found under the JSON "data" key. Gson maps the field through its
 * @Expose and @SerializedName annotations, and the accessors get or replace it.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SurveyPresetData implements Serializable {
    @Expose
    @SerializedName("data")
    private List<SurveyPreset> data;

    public List<SurveyPreset> getData() {
        return data;
    }

    public void setData(List<SurveyPreset> data) {
        this.data = data;
    }
}
