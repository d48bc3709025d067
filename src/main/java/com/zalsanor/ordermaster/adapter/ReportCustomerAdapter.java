/*
 * Binds per-customer deal figures into a row: the customer name, order count, and the total,
 * receivable, received and uncollected amounts, each shown as given. Rows are taken by position
 * from the base adapter's list, so the display order is the list's order.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.CustomerAchievementEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 统计报表客户成交排行
 */

public class ReportCustomerAdapter extends TAdapter<CustomerAchievementEntity> {
    public ReportCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_report_customer, parent, false);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_orders_count = ViewHolder.get(convertView, R.id.tv_orders_count);
        TextView tv_total_amount = ViewHolder.get(convertView, R.id.tv_total_amount);
        TextView tv_receivable_amount = ViewHolder.get(convertView, R.id.tv_receivable_amount);
        TextView tv_received_amount = ViewHolder.get(convertView, R.id.tv_received_amount);
        TextView tv_uncollected_amount = ViewHolder.get(convertView, R.id.tv_uncollected_amount);
        CustomerAchievementEntity entity = mList.get(position);
        // Null entries skip binding, so a recycled view keeps whatever an earlier row wrote.
        if (entity != null) {
            // The columns mirror the company achievement row: the same six fields, with the first
            // holding the customer name instead of a period.
            tv_name.setText(entity.name);
            tv_orders_count.setText(entity.orders_count);
            tv_total_amount.setText(entity.total_amount);
            tv_receivable_amount.setText(entity.receivable_amount);
            tv_received_amount.setText(entity.received_amount);
            tv_uncollected_amount.setText(entity.uncollected_amount);
        }
        return convertView;
    }
}
