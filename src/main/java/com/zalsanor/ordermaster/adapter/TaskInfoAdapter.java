/*
 * Renders a plain list of tasks, with no category headers. Each row shows a status colour strip,
 * task name and date, order number, customer line and an urgency label. Unlike the category
 * adapters, skip has its own colour, and an aborted task keeps the abort colour only when it is an
 * approval task; all other aborted tasks are drawn with the skip colour. Rows whose special is "1"
 * have red name and date text.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskInfoAdapter extends TAdapter<TaskInfoEntity> {

    public TaskInfoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep their old text and colours, so every field below is set on each
            // bind, including the empty-text cases.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_task_info, parent, false);
        }
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_order_num = ViewHolder.get(convertView, R.id.tv_order_num);
        TextView tv_customer_gid = ViewHolder.get(convertView, R.id.tv_customer_gid);
        TextView tv_urgent_type = ViewHolder.get(convertView, R.id.urgent_type);

        TaskInfoEntity bean = mList.get(position);

        if (bean != null) {

            // Example: status "abort" with task_type "price_approve" gives task_abort, while
            // status "abort" with any other type gives task_skip. A null or unknown status uses
            // task_incomplete.
            if("incomplete".equals(bean.status)){
                tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_incomplete));
            }else if("completing".equals(bean.status)){
                tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_completing));
            }else if("completed".equals(bean.status)){
                tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_completed));
            }else if("skip".equals(bean.status)){
                tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_skip));
            }else if("abort".equals(bean.status)){
                if("order_approve".equals(bean.task_type)||"sample_approve".equals(bean.task_type)||"price_approve".equals(bean.task_type)){
                    tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_abort));
                }else{
                    tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_skip));
                }
            }else{
                tv_status.setBackgroundColor(mContext.getResources().getColor(R.color.task_incomplete));
            }
            tv_name.setText(bean.progress_task_name);
            tv_time.setText(bean.date);

            // special is dereferenced, so every row needs a non-null value here.
            if(bean.special.equals("1")){
                tv_name.setTextColor(mContext.getResources().getColor(R.color.red_point));
                tv_time.setTextColor(mContext.getResources().getColor(R.color.red_point));
            }else{
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
                tv_time.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }

            // An empty number clears the order line; otherwise number_name is joined straight to
            // number, for example "PO:" and "123" give "PO:123".
            if (!StringUtils.strIsEmpty(bean.number)) {
                tv_order_num.setText(bean.number_name + bean.number);
            } else {
                tv_order_num.setText("");
            }
            // The customer line is gid plus " | " plus the customer name when a name exists, and
            // the gid alone otherwise.
            if (!StringUtils.strIsEmpty(bean.customer_name)) {
                tv_customer_gid.setText(bean.gid + " | " + bean.customer_name);
            } else {
                tv_customer_gid.setText(bean.gid);
            }
            // urgent_type must be non-null because equals is called on it. "1" shows a fixed
            // label, and any other value clears the text so a recycled row loses its old label.
            if (bean.urgent_type.equals("1")) {
                tv_urgent_type.setText("加急订单");
            } else {
                tv_urgent_type.setText("");
            }

        }
        return convertView;
    }
}
