/*
 * Extends the success callback with a separate completion notification, onFinished.
 */
package com.zalsanor.ordermaster.callback;

public interface DFinishedCallback<T> extends DCommonCallback<T> {
    void onFinished();
}
