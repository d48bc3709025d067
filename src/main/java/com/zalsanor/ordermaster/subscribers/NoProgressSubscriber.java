package com.zalsanor.ordermaster.subscribers;

import android.content.Context;

import rx.Subscriber;

/**
 * Same as ProgressSubscriber without the progress dialog: hands the result to the listener, shows
 * a failure and then calls SubscriberNextErrorListener.onError(). Raw Subscriber supertype, as in
 * ProgressSubscriber.
 */
public class NoProgressSubscriber<T> extends Subscriber {

    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private SubscriberNextErrorListener<T> mSubscriberNextErrorListener;
    private Context context;

    public NoProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
    }

    public NoProgressSubscriber(SubscriberNextErrorListener<T> mSubscriberNextErrorListener, Context context) {
        this.mSubscriberNextErrorListener = mSubscriberNextErrorListener;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ProgressSubscriber.showError(context, e);
        if (mSubscriberNextErrorListener != null) {
            mSubscriberNextErrorListener.onError();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        T t = (T) o;
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        } else if (mSubscriberNextErrorListener != null) {
            mSubscriberNextErrorListener.onNext(t);
        }
    }

    /**
     * Cancels the request (unsubscribing cancels the call), e.g. an upload when its screen closes.
     */
    public void onCancelProgress() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
