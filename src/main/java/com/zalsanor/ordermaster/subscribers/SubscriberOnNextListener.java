package com.zalsanor.ordermaster.subscribers;

/**
 * Receives the result of a request made through ProgressSubscriber / NoProgressSubscriber.
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
