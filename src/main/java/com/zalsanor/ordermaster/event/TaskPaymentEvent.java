package com.zalsanor.ordermaster.event;

/**
 * The payment schedule changed; the payment pages reload.
 */
public class TaskPaymentEvent {
    public boolean isRefresh;

    public TaskPaymentEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
