/*
 * Fills a list with the names of AbortReasonEntity items, one row per entry, in the shared
 * adapter_common2 row layout; the base TAdapter supplies the context and the backing list.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.AbortReasonEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 选择中止原因
 */

public class AbortReasonAdapter extends TAdapter<AbortReasonEntity> {
    public AbortReasonAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated only when there is no recycled one to reuse.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common2, viewGroup, false);
        }
        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);

        LineView lineView = ViewHolder.get(view, R.id.line);


        AbortReasonEntity item = mList.get(position);
        if (item != null) {
            tvTitle.setText(item.name);

            // The last row gets a flush divider and every other row an indented one; both branches
            // set padding because a recycled row keeps its old value.
            if (position == mList.size() - 1) {
                lineView.setPaddingLeft(0);
            } else {
                lineView.setPaddingLeft(16);
            }

        }

        return view;
    }
}
