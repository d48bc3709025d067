package com.zalsanor.ordermaster.event;

/**
 * Asks screens to reload; target is the class name of the screen that sent or is meant by it.
 */
public class RefreshDataEvent {
    private boolean refresh;
    private String target;

    public RefreshDataEvent(boolean refresh, String target) {
        this.refresh = refresh;
        this.target = target;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public String getTarget() {
        return target;
    }
}
