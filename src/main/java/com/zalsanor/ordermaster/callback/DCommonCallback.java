/*
 * Single-method callback that delivers a typed result through onSuccess.
 */
package com.zalsanor.ordermaster.callback;

public interface DCommonCallback<T> {
    void onSuccess(T t);
}
