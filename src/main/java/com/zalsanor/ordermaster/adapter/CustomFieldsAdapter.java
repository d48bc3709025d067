/*
 * Lists custom-field options by label and highlights the one whose label matches the entity passed
 * to setCustomFieldsEntity. Matching compares label text, not object identity, so two options with
 * equal labels would both be highlighted.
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
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class CustomFieldsAdapter extends TAdapter<ConditionLastEntity> {
    private ConditionLastEntity customFieldsEntity;

    public CustomFieldsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common2, viewGroup, false);
        }

        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);

        ImageView ivSelected = ViewHolder.get(view, R.id.iv_selected);

        LineView lineView = ViewHolder.get(view, R.id.line);

        ConditionLastEntity item = mList.get(position);
        if (item != null) {
            tvTitle.setText(item.label);
            // With no entity set, every row is drawn plain. Both branches write the colour and the
            // icon visibility, since a recycled row may still carry the highlight from another
            // position.
            if (item != null && customFieldsEntity != null && item.label.equals(customFieldsEntity.label)) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                ivSelected.setVisibility(View.GONE);
            }
            // The last row draws its divider flush; all earlier rows indent it.
            if (position == mList.size() - 1) {
                lineView.setPaddingLeft(0);
            } else {
                lineView.setPaddingLeft(16);
            }

        }

        return view;
    }

    /**
     * Takes effect on the next bind; passing null clears the highlight.
     */
    public void setCustomFieldsEntity(ConditionLastEntity customFieldsEntity) {
        this.customFieldsEntity = customFieldsEntity;
    }
}
