package com.zalsanor.ordermaster.event;

/**
 * Notice state change: isAllRead "1" with refresh true means every notice was marked read.
 */
public class NotificationEvent {
    private String isAllRead;
    private boolean refresh;

    public NotificationEvent(String isAllRead, boolean refresh) {
        this.isAllRead = isAllRead;
        this.refresh = refresh;
    }

    public String getIsAllRead() {
        return isAllRead;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
