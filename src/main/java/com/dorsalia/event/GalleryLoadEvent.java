/*
 * Holds only a refresh flag, given at construction and read through its getter.
 */
package com.dorsalia.event;

public class GalleryLoadEvent {
    private boolean isRefresh;

    public GalleryLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }
}
