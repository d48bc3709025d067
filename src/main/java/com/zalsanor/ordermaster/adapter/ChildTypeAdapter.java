/*
 * Lists product child types and highlights the one whose group_id matches the groupId given at
 * construction, using the main tone colour and a check icon. There is no setter, so the selection
 * stays fixed for the adapter's lifetime.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.ProductChildTypeEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class ChildTypeAdapter extends TAdapter<ProductChildTypeEntity> {
    private String groupId;

    public ChildTypeAdapter(Context mContext,String groupId) {
        super(mContext);
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common2, viewGroup, false);
        }
        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);
        ImageView ivSelected = ViewHolder.get(view, R.id.iv_selected);
        LineView lineView = ViewHolder.get(view, R.id.line);

        ProductChildTypeEntity item = mList.get(position);
        if (item != null) {
            tvTitle.setText(item.name);
            // A null groupId highlights no row, and an item with a null group_id is never
            // selected. Both branches reset colour and icon because rows are recycled.
            if (groupId != null && groupId.equals(item.group_id)){
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                ivSelected.setVisibility(View.VISIBLE);
            }else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                ivSelected.setVisibility(View.GONE);
            }



            // Every row except the last gets an indented divider; the last row's divider runs to
            // the edge.
            if (position != mList.size() - 1) {
                lineView.setPaddingLeft(16);
            } else {
                lineView.setPaddingLeft(0);
            }
        }

        return view;
    }
}
