/*
 * Wraps one refresh flag, set in the constructor and never changed afterwards.
 */
package com.dorsalia.event;

public class ForumLoadEvent {
    private boolean isRefresh;

    public ForumLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }
}
