/*
 * Carries the "see_all_comment_type" string from the "event_session_detail" UI settings object,
 * kept as raw text with no check on its value.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationUiEventSessionDetail {

    @SerializedName("see_all_comment_type")
    @Expose
    private String seeAllCommentType;

    public String getSeeAllCommentType() {
        return seeAllCommentType;
    }

    public void setSeeAllCommentType(String seeAllCommentType) {
        this.seeAllCommentType = seeAllCommentType;
    }

}
