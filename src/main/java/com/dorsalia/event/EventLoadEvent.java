/*
 * Holds a single refresh flag, fixed at construction and read through getIsRefresh.
 */
package com.dorsalia.event;

public class EventLoadEvent {
    private boolean isRefresh;

    public EventLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }
}
