/*
 * Reads only the "meta" object of a survey answer reply; Gson skips any other keys.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyUserAnswerResponse {
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }
}
