/*
 * Carries a session id and a refresh flag, plus a fromOutside flag. Both constructors set the id,
 * so its -1 default is never seen; fromOutside stays false unless the three-argument constructor
 * is used.
 */
package com.dorsalia.event;

public class ForumCommentEvent {
    private boolean isRefresh = false;
    private long eventSessionId = -1;
    private boolean fromOutside = false;

    public ForumCommentEvent(long eventSessionId, boolean isRefresh) {
        this.isRefresh = isRefresh;
        this.eventSessionId = eventSessionId;
    }

    public ForumCommentEvent(long eventSessionId, boolean isRefresh, boolean fromOutside) {
        this.isRefresh = isRefresh;
        this.eventSessionId = eventSessionId;
        this.fromOutside = fromOutside;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }

    public long getEventSessionId() {
        return this.eventSessionId;
    }

    public boolean getFromOutside() {
        return this.fromOutside;
    }
}
