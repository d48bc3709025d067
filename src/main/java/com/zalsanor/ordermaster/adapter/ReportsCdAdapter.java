/*
 * Shows a customer ranking in which the rank is the row position plus one, so the list has to be
 * sorted before it is set. The first three ranks get their own colors and the rest are gray. Only
 * the top row shows the champion icon. Color and icon visibility are set on every draw, so
 * recycled views carry no styling from another rank.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ReportsCustomerDealMonthEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 经营统计客户成交排行适配器
 */

public class ReportsCdAdapter extends TAdapter<ReportsCustomerDealMonthEntity> {
    public ReportsCdAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_reports_cd, parent, false);
        TextView tv_rank = ViewHolder.get(convertView, R.id.tv_rank);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        ImageView iv_champion = ViewHolder.get(convertView, R.id.iv_champion);
        ReportsCustomerDealMonthEntity entity = mList.get(position);
        if (entity != null) {
            // Java evaluates left to right, so position + 1 is integer addition before the string
            // concatenation: position 4 shows "5", not "41".
            tv_rank.setText(position + 1 + "");
            // Positions 0 to 2 map to rank_1, rank_2 and rank_3; position 3 and beyond fall back
            // to text_gray.
            if (position == 0) {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.rank_1));
                iv_champion.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.rank_2));
            } else if (position == 2) {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.rank_3));
            } else {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.text_gray));
            }
            tv_name.setText(entity.customer_name);
            tv_amount.setText(entity.total_amount);
            // This final check sets the icon for every row, hiding it on all rows but the first
            // even when a recycled view had it shown.
            if (position == 0)
                iv_champion.setVisibility(View.VISIBLE);
            else
                iv_champion.setVisibility(View.GONE);
        }
        return convertView;
    }
}
