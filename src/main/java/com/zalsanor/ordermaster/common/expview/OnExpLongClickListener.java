/*
 * ExpSelectInfoView calls it with the view that was long-pressed.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;

public interface OnExpLongClickListener {
    void onExpLongClick(View view);
}
