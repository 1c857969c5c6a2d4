/*
 * Wraps a single refresh flag, set by the constructor and read through getIsRefresh.
 */
package com.dorsalia.event;

public class ProfileLoadEvent {
    private boolean isRefresh;

    public ProfileLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }
}
