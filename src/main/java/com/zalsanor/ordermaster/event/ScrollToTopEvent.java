package com.zalsanor.ordermaster.event;

/**
 * Asks the tracking list to scroll; type TO_TOP scrolls to the first row.
 */
public class ScrollToTopEvent {
    public static final String TO_TOP = "to_top";

    private boolean scroll;
    private String type;

    public ScrollToTopEvent(boolean scroll, String type) {
        this.scroll = scroll;
        this.type = type;
    }

    public boolean isScroll() {
        return scroll;
    }

    public String getType() {
        return type;
    }
}
