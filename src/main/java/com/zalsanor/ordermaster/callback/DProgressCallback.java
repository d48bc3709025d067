/*
 * Extends the success callback with waiting, started and byte-progress notifications.
 */
package com.zalsanor.ordermaster.callback;

public interface DProgressCallback<T> extends DCommonCallback<T> {
    void onWaiting();

    void onStarted();

    void onLoading(long current, long count, boolean isDownloading);
}
