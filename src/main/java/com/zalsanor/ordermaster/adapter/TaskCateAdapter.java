/*
 * Renders a mixed list in which each entry is either a category header or a task row, both built
 * from the same layout. A non-empty cateName makes the entry a header and hides the task block.
 * Otherwise the task block shows a status colour strip, task name, date, order number and customer
 * line. Because header and task share one layout and switch only by visibility, each branch must
 * set both visibilities for recycled rows to look right.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskCateAdapter extends TAdapter<TaskInfoEntity> {

    public TaskCateAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_task_cate, parent, false);
        }
        HeaderTextView mHtvCate = ViewHolder.get(convertView, R.id.htv_cate);
        LinearLayout mLlTask = ViewHolder.get(convertView, R.id.ll_task);
        TextView mTvStatus = ViewHolder.get(convertView, R.id.tv_status);
        TextView mTvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView mTvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView mTvOrderNum = ViewHolder.get(convertView, R.id.tv_order_num);
        TextView mTvCustomerGid = ViewHolder.get(convertView, R.id.tv_customer_gid);

        TaskInfoEntity bean = mList.get(position);

        if (bean != null) {

            // Header entries leave the task fields as they were; those fields are hidden, so stale
            // text from a recycled row is never seen.
            if (!StringUtils.strIsEmpty(bean.cateName)) {
                mHtvCate.setVisibility(View.VISIBLE);
                mLlTask.setVisibility(View.GONE);
                mHtvCate.setText(bean.cateName);
            } else {
                mHtvCate.setVisibility(View.GONE);
                mLlTask.setVisibility(View.VISIBLE);
                // Status colours: incomplete, completing and completed each have their own colour,
                // and every abort task uses task_abort whatever its task_type. A null or unknown
                // status, including skip, falls back to the incomplete colour.
                if ("incomplete".equals(bean.status)) {
                    mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.task_incomplete));
                } else if ("completing".equals(bean.status)) {
                    mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.task_completing));
                } else if ("completed".equals(bean.status)) {
                    mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.task_completed));
                } else if ("abort".equals(bean.status)) {
                    if ("order_approve".equals(bean.task_type) || "sample_approve".equals(bean.task_type) || "price_approve".equals(bean.task_type)) {
                        mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.task_abort));
                    } else {
                        mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.task_abort));
                    }
                }else {
                    mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.task_incomplete));
                }

                mTvName.setText(bean.progress_task_name);
                mTvTime.setText(bean.date);

                // special must be non-null on task entries, since equals is called on it; "1"
                // turns both name and date red.
                if (bean.special.equals("1")) {
                    mTvName.setTextColor(mContext.getResources().getColor(R.color.red_point));
                    mTvTime.setTextColor(mContext.getResources().getColor(R.color.red_point));
                } else {
                    mTvName.setTextColor(mContext.getResources().getColor(R.color.black));
                    mTvTime.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                }

                // With an empty number, the order-number text is cleared.
                if (!StringUtils.strIsEmpty(bean.number)) {
                    // number_name is joined straight to number with no separator; for example,
                    // prefix "PO:" and number "123" give "PO:123".
                    mTvOrderNum.setText(bean.number_name + bean.number);
                } else {
                    mTvOrderNum.setText("");
                }
                // The customer line is the gid alone, or gid, " | " and the name; for example, gid
                // "C01" with name "Shop" gives "C01 | Shop".
                if (!StringUtils.strIsEmpty(bean.customer_name)) {
                    mTvCustomerGid.setText(bean.gid + " | " + bean.customer_name);
                } else {
                    mTvCustomerGid.setText(bean.gid);
                }

            }

        }
        return convertView;
    }
}
