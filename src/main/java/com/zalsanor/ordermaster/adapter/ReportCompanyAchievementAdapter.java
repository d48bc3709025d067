/*
 * Binds company achievement figures, one row per period: the entity's name in the month column,
 * then the order count and the total, receivable, received and uncollected amounts. Values are
 * shown as given, with no formatting or arithmetic, and a recycled row is reused when one is
 * supplied.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.AchievementEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 统计报表公司业绩列表
 */

public class ReportCompanyAchievementAdapter extends TAdapter<AchievementEntity> {
    public ReportCompanyAchievementAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_report_company_achievement, parent, false);
        TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
        TextView tv_orders_count = ViewHolder.get(convertView, R.id.tv_orders_count);
        TextView tv_total_amount = ViewHolder.get(convertView, R.id.tv_total_amount);
        TextView tv_receivable_amount = ViewHolder.get(convertView, R.id.tv_receivable_amount);
        TextView tv_received_amount = ViewHolder.get(convertView, R.id.tv_received_amount);
        TextView tv_uncollected_amount = ViewHolder.get(convertView, R.id.tv_uncollected_amount);
        AchievementEntity entity = mList.get(position);
        // A null entry skips binding, so a recycled view keeps the text an earlier row wrote.
        if (entity != null) {
            // The month column shows the entity's name field.
            tv_month.setText(entity.name);
            tv_orders_count.setText(entity.orders_count);
            tv_total_amount.setText(entity.total_amount);
            tv_receivable_amount.setText(entity.receivable_amount);
            tv_received_amount.setText(entity.received_amount);
            tv_uncollected_amount.setText(entity.uncollected_amount);
        }
        return convertView;
    }
}
