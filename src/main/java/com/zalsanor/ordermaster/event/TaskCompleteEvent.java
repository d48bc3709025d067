package com.zalsanor.ordermaster.event;

/**
 * A task was completed, voided or restored; its screens reload.
 */
public class TaskCompleteEvent {
    public boolean isRefresh;

    public TaskCompleteEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
