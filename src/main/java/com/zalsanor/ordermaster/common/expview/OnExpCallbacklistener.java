/*
 * Receives the row taps that ExpScrollView passes on from its rows.
 */
package com.zalsanor.ordermaster.common.expview;

public interface OnExpCallbacklistener {
    void onCallBack(ViewBean viewBean,String fieldName,boolean isRequired);
}
