package com.zalsanor.ordermaster.event;

/**
 * The payment records changed; the record page reloads.
 */
public class TaskPaymentRecordEvent {
    public boolean isRefresh;

    public TaskPaymentRecordEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
