/*
 * Renders report orders with the order number under a fixed label, the total amount, the
 * salesperson's name and the delivery date. A recycled row is reused when supplied, and a null
 * entry leaves it unchanged.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.entity.ReportOrderItemEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 集合订单列表
 */

public class ReportOrderAdapter extends TAdapter<ReportOrderItemEntity> {
    public ReportOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_report_order, parent, false);
        HeaderTextView htv_order_num = ViewHolder.get(convertView, R.id.htv_order_num);
        TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        TextView tv_saler = ViewHolder.get(convertView, R.id.tv_saler);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        ReportOrderItemEntity entity = mList.get(position);
        if (entity != null) {
            // The label is prepended by concatenation, so a null order_num shows as the label
            // followed by "null".
            htv_order_num.setText("订单编号：" + entity.order_num);
            tv_amount.setText(entity.total_amount);
            tv_saler.setText(entity.saler_name);
            // The time column shows the delivery date.
            tv_time.setText(entity.delivery_date);
        }
        return convertView;
    }
}
