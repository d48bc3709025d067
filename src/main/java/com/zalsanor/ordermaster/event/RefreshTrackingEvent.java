package com.zalsanor.ordermaster.event;

/**
 * The tracking with this gid changed; lists reload that row.
 */
public class RefreshTrackingEvent {
    public String gid;

    public RefreshTrackingEvent(String gid) {
        this.gid = gid;
    }
}
