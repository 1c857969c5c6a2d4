/*
 * Holds the list found under the JSON "data" key. Gson fills and writes the field through its
 * @Expose and @SerializedName annotations, and the getter and setter give other code access to it.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReviewAnswerData implements Serializable {
    @Expose
    @SerializedName("data")
    private List<ReviewAnswer> data;

    public List<ReviewAnswer> getData() {
        return data;
    }

    public void setData(List<ReviewAnswer> data) {
        this.data = data;
    }
}
