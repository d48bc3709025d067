package com.zalsanor.ordermaster.event;

/**
 * Asks screens to close; target is the simple class name of the screen meant ("" when none).
 */
public class FinishActivityEvent {
    private boolean finish;
    private String target;

    public FinishActivityEvent(boolean finish) {
        this(finish, "");
    }

    public FinishActivityEvent(boolean finish, String target) {
        this.finish = finish;
        this.target = target;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getTarget() {
        return target;
    }
}
