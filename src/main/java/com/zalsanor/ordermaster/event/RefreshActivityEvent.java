package com.zalsanor.ordermaster.event;

/**
 * Asks the document screen to reload.
 */
public class RefreshActivityEvent {
    public RefreshActivityEvent() {
    }
}
