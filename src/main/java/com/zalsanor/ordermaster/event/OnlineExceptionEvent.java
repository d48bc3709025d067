package com.zalsanor.ordermaster.event;

/**
 * The session ended because the account signed in elsewhere; flag true makes BaseActivity log out.
 */
public class OnlineExceptionEvent {
    private boolean flag;

    public OnlineExceptionEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
