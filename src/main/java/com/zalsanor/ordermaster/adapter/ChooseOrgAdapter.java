/*
 * Lists organizations by org_name and highlights the one whose org_id equals the id set through
 * setSelectedOrgId. The id is read during each getView, so a change shows only once rows are bound
 * again.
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
import com.zalsanor.ordermaster.entity.OrganizationEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class ChooseOrgAdapter extends TAdapter<OrganizationEntity> {
    public ChooseOrgAdapter(Context mContext) {
        super(mContext);
    }

    private String selectedOrgId;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common2, viewGroup, false);
        }
        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);

        LineView lineView = ViewHolder.get(view, R.id.line);
        ImageView ivSelected = ViewHolder.get(view, R.id.iv_selected);

        OrganizationEntity item = mList.get(position);
        if (item != null) {

            // An empty or null selectedOrgId highlights nothing; otherwise org_id is compared
            // exactly, case included. Each branch sets both colour and icon visibility, so a
            // recycled highlighted row is reset.
            if (!StringUtils.strIsEmpty(selectedOrgId) && item.org_id.equals(selectedOrgId)) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                ivSelected.setVisibility(View.GONE);
            }

            tvTitle.setText(item.org_name);

            // For a list of three, positions 0 and 1 get the indented divider and position 2 the
            // flush one.
            if (position == mList.size() - 1) {
                lineView.setPaddingLeft(0);
            } else {
                lineView.setPaddingLeft(16);
            }

        }

        return view;
    }

    public void setSelectedOrgId(String selectedOrgId) {
        this.selectedOrgId = selectedOrgId;
    }
}
