package com.zalsanor.ordermaster.event;

/**
 * Whether every file of the download list is checked.
 */
public class DownloadFileEvent {
    private boolean checkedAll;

    public DownloadFileEvent(boolean checkedAll) {
        this.checkedAll = checkedAll;
    }

    public boolean isCheckedAll() {
        return checkedAll;
    }
}
