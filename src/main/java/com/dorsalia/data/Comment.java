/*
 * Session comment: BaseComment plus the id of its event session, which can be set but not read
 * here.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment extends BaseComment {
    @SerializedName("eventSessionId")
    @Expose
    private long eventSessionId;

    public void setEventSessionId(long eventSessionId) {
        this.eventSessionId = eventSessionId;
    }
}
