package com.zalsanor.ordermaster.event;

/**
 * Posted after logging out, so open screens close.
 */
public class LogoutEvent {
    public boolean isLogout;

    public LogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
