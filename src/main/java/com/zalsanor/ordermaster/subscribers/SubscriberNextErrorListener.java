package com.zalsanor.ordermaster.subscribers;

/**
 * Like SubscriberOnNextListener, and also told when the request failed (the subscriber has already
 * shown the error).
 */
public interface SubscriberNextErrorListener<T> {
    void onNext(T t);

    void onError();
}
