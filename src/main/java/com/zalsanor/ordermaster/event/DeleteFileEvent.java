package com.zalsanor.ordermaster.event;

/**
 * An attachment (by its url or path) deleted from a preview.
 */
public class DeleteFileEvent {
    private String url;

    public DeleteFileEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
