/*
 * Carries a join flag and a from-login flag; the one-argument constructor leaves the login flag
 * false, and neither flag changes after construction.
 */
package com.dorsalia.event;

public class EventJoinEvent {
    private boolean isJoin = false;
    private boolean isFromLogin = false;

    public EventJoinEvent(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public EventJoinEvent(boolean isJoin, boolean isFromLogin) {
        this.isJoin = isJoin;
        this.isFromLogin = isFromLogin;
    }

    public boolean getIsJoin() {
        return this.isJoin;
    }

    public boolean getIsFromLogin() {
        return this.isFromLogin;
    }
}
