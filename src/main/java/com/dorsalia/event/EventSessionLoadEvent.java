/*
 * Carries a list of event sessions with a type code and a refresh flag. The list is stored as
 * passed, not copied, so the getter returns that same list, or null if null was given.
 */
package com.dorsalia.event;

import com.dorsalia.data.EventSession;

import java.util.ArrayList;

public class EventSessionLoadEvent {
    public static int ADD_TYPE = 111;
    public static int CHANGE_TYPE = 222;
    private int type;
    private boolean isRefresh;
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    public EventSessionLoadEvent(int type, boolean isRefresh, ArrayList<EventSession> list) {
        this.type = type;
        this.isRefresh = isRefresh;
        this.eventSessions = list;
    }

    public boolean getIsRefresh() {
        return this.isRefresh;
    }

    public int getType() {
        return this.type;
    }

    public ArrayList<EventSession> getEventSessions() {
        return this.eventSessions;
    }
}
