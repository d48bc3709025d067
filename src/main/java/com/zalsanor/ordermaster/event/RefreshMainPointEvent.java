package com.zalsanor.ordermaster.event;

/**
 * Shows (true) or hides the unread dot of the main screen.
 */
public class RefreshMainPointEvent {
    public boolean isRefresh;

    public RefreshMainPointEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
