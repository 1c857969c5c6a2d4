/*
 * Read-only Gson model of one survey answer choice, an id with its text; with no setters, values
 * arrive only by deserialization.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SurveyAnswer implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("answer")
    @Expose
    private String answer;

    public long getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }
}
