package com.zalsanor.ordermaster.event;

/**
 * Asks the tracking list to reload.
 */
public class OrderListEvent {
    private boolean refresh;

    public OrderListEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
