package com.zalsanor.ordermaster.event;

/**
 * The production schedule changed; the production pages reload.
 */
public class TaskProduceEvent {
    public boolean isRefresh;

    public TaskProduceEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
