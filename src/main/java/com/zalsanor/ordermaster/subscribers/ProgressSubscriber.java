package com.zalsanor.ordermaster.subscribers;

import android.content.Context;
import android.util.Log;

import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.http.DHttpUtils;
import com.zalsanor.ordermaster.http.HttpMethods;
import com.zalsanor.ordermaster.progress.ProgressDialogHandler;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;

import rx.Subscriber;

/**
 * Shows a progress dialog while the request runs and hands the result to the listener. On failure
 * it shows the error (the server's message, or the network error) and then calls
 * SubscriberNextErrorListener.onError(). (common.T is written out in full: T is the type
 * parameter here.) Cancelling the dialog unsubscribes, which cancels the call.
 *
 * The Subscriber supertype is raw: callers hand it to requests whose declared Subscriber type
 * differs from the listener's type argument (HomeFragment, TaskApproveFragment); T only types the
 * listener.
 */
public class ProgressSubscriber<T> extends Subscriber implements ProgressDialogHandler.ProgressCancelListener {

    private SubscriberOnNextListener<T> mSubscriberOnNextListener;
    private SubscriberNextErrorListener<T> mSubscriberNextErrorListener;
    private ProgressDialogHandler mProgressDialogHandler;
    private Context context;

    public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    public ProgressSubscriber(SubscriberNextErrorListener<T> mSubscriberNextErrorListener, Context context) {
        this.mSubscriberNextErrorListener = mSubscriberNextErrorListener;
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    /**
     * Without a listener: a returned HttpResult's message is shown.
     */
    public ProgressSubscriber(Context context) {
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    private void showProgressDialog() {
        mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
    }

    private void dismissProgressDialog() {
        mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        showError(context, e);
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
        } else if (t instanceof HttpResult && !StringUtils.strIsEmpty(((HttpResult) t).message)) {
            com.zalsanor.ordermaster.common.T.showShort(context, ((HttpResult) t).message);
        }
    }

    @Override
    public void onCancelProgress() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * A refusal shows the server's message; other failures go through DHttpUtils.dealException.
     */
    static void showError(Context context, Throwable e) {
        if (e instanceof HttpMethods.ApiException) {
            if (!StringUtils.strIsEmpty(e.getMessage())) {
                com.zalsanor.ordermaster.common.T.showShort(context, e.getMessage());
            }
        } else {
            Logger.e("ProgressSubscriber", Log.getStackTraceString(e));
            DHttpUtils.dealException(context, e);
        }
    }
}
