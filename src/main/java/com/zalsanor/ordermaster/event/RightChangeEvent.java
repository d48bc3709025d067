package com.zalsanor.ordermaster.event;

/**
 * The user's rights changed; screens that depend on them reload when fresh is true.
 */
public class RightChangeEvent {
    private boolean fresh;

    public RightChangeEvent(boolean fresh) {
        this.fresh = fresh;
    }

    public boolean isFresh() {
        return fresh;
    }
}
