/*
 * Carries a single refresh flag that is set once, in the constructor.
 */
package com.dorsalia.event;

public class NotificationLoadEvent {
    private boolean isRefresh;

    public NotificationLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }
}
