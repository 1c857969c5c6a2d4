/*
 * Holds one read flag, fixed when the object is built.
 */
package com.dorsalia.event;

public class NotificationReadEvent {
    private boolean isRead;

    public NotificationReadEvent(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsRead() {
        return this.isRead;
    }
}
