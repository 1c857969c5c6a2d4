/*
 * Read-only Gson model of one answer a user gave to a review question, as returned by the server.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewUserAnswer {
    /**
     * Id of the chosen preset answer under the JSON's long key name; it reads 0 when the key is
     * absent.
     */
    @SerializedName("eventReviewPresetQuestionAnswerId")
    @Expose
    private long eventReviewPresetQuestionAnswerId;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public long getEventReviewPresetQuestionAnswerId() {
        return eventReviewPresetQuestionAnswerId;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
