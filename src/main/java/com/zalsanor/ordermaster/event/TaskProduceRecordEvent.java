package com.zalsanor.ordermaster.event;

/**
 * The production records changed; the record page reloads.
 */
public class TaskProduceRecordEvent {
    public boolean isRefresh;

    public TaskProduceRecordEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
