/*
 * Lists customers by name with an optional bracketed settlement tag, and highlights the row whose
 * id equals the id given to setSelectedId. The title, the tag and the check icon all switch
 * together between the main tone and black.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class CustomerAdapter extends TAdapter<CustomerEntity> {
    private String customerId;

    public CustomerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common2, viewGroup, false);
        }
        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);
        TextView tvSingle = ViewHolder.get(view, R.id.tv_single);
        LineView lineView = ViewHolder.get(view, R.id.line);
        ImageView ivSelected = ViewHolder.get(view, R.id.iv_selected);
        final CustomerEntity item = getItem(position);
        if (item != null) {

            // Starts empty, so a customer without a settlement clears the tag on a recycled row; a
            // settlement of "Monthly" is shown as "[Monthly]".
            String settlement = "";
            if (!TextUtils.isEmpty(item.settlement)) {
                settlement = "[" + item.settlement + "]";
            }
            tvTitle.setText(item.name);
            tvSingle.setText(settlement);
            // TextUtils.equals accepts nulls: with no selection set, only an item whose id is also
            // null compares equal.
            if (TextUtils.equals(customerId, item.id)) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                tvSingle.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                tvSingle.setTextColor(mContext.getResources().getColor(R.color.black));
                ivSelected.setVisibility(View.GONE);
            }


            // The flush divider marks the last row, found by comparing the position with the
            // current list size.
            if (position == mList.size() - 1) {
                lineView.setPaddingLeft(0);
            } else {
                lineView.setPaddingLeft(16);
            }
        }

        return view;
    }

    /**
     * Only stores the id; rows reflect it the next time they are bound.
     */
    public void setSelectedId(String customerId) {
        this.customerId = customerId;
    }
}
