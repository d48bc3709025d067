/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so repeated get calls with
 * the same id skip findViewById.
 */
package com.zalsanor.ordermaster.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 使用缓存优化ConvertView，不用每次都重新查找子View，
 * 加载布局的时候调用ViewHolder.get(convertView, id)方法就可以
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The tag must be unset or set by this method, because any other tag object makes this
        // cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
