package com.zalsanor.ordermaster.common.adapter;

import android.view.View;

/**
 * A tap on a row of an AutoRVAdapter: the row's position, its item and the tapped view.
 */
public interface OnRVItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
