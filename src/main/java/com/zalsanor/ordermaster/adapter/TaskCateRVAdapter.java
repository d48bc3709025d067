/*
 * Shows the same category-header and task-row mix as the list adapter for tasks, but bound through
 * a RecyclerView-style holder with a click on each whole item. A non-empty cateName shows only the
 * header. Otherwise the task block shows a status colour, name, date, order number and customer
 * line. Item data comes from the inherited list and context, and clicks on either kind of entry go
 * to the inherited rvItemClickListener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.adapter.AutoRVAdapter;
import com.zalsanor.ordermaster.common.adapter.ViewHolder;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.util.List;

public class TaskCateRVAdapter extends AutoRVAdapter<TaskInfoEntity> {

    public TaskCateRVAdapter(Context mContext, List<TaskInfoEntity> mData) {
        super(mContext, mData);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        // Every view type inflates the same layout; headers and tasks differ only in which block
        // is visible.
        return R.layout.adapter_task_cate;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinearLayout mLlRoot = holder.get(R.id.ll_root);
        HeaderTextView mHtvCate = holder.get(R.id.htv_cate);
        LinearLayout mLlTask = holder.get(R.id.ll_task);
        TextView mTvStatus = holder.get(R.id.tv_status);
        TextView mTvName = holder.get(R.id.tv_name);
        TextView mTvTime = holder.get(R.id.tv_time);
        TextView mTvOrderNum = holder.get(R.id.tv_order_num);
        TextView mTvCustomerGid = holder.get(R.id.tv_customer_gid);

        // Holders are reused across positions, so each branch below sets everything it shows,
        // including both block visibilities.
        TaskInfoEntity bean = list.get(position);

        if (bean != null) {

            // Header entries skip the task fields, which stay hidden and may still hold text from
            // an earlier bind.
            if (!StringUtils.strIsEmpty(bean.cateName)) {
                mHtvCate.setVisibility(View.VISIBLE);
                mLlTask.setVisibility(View.GONE);
                mHtvCate.setText(bean.cateName);
            } else {
                mHtvCate.setVisibility(View.GONE);
                mLlTask.setVisibility(View.VISIBLE);
                // Colour order: incomplete, completing and completed each map to their own colour;
                // any abort maps to task_abort whatever its task_type; anything else, null
                // included, uses the incomplete colour.
                if ("incomplete".equals(bean.status)) {
                    mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.task_incomplete));
                } else if ("completing".equals(bean.status)) {
                    mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.task_completing));
                } else if ("completed".equals(bean.status)) {
                    mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.task_completed));
                } else if ("abort".equals(bean.status)) {
                    if ("order_approve".equals(bean.task_type) || "sample_approve".equals(bean.task_type) || "price_approve".equals(bean.task_type)) {
                        mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.task_abort));
                    } else {
                        mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.task_abort));
                    }
                }else {
                    mTvStatus.setBackgroundColor(context.getResources().getColor(R.color.task_incomplete));
                }

                mTvName.setText(bean.progress_task_name);
                mTvTime.setText(bean.date);

                // special is dereferenced, so task entries need a non-null value; "1" paints name
                // and date red.
                if (bean.special.equals("1")) {
                    mTvName.setTextColor(context.getResources().getColor(R.color.red_point));
                    mTvTime.setTextColor(context.getResources().getColor(R.color.red_point));
                } else {
                    mTvName.setTextColor(context.getResources().getColor(R.color.black));
                    mTvTime.setTextColor(context.getResources().getColor(R.color.text_gray));
                }

                // With an empty number, the order-number text is cleared.
                if (!StringUtils.strIsEmpty(bean.number)) {
                    // Prefix and number are concatenated directly, for example "PO:" plus "123"
                    // gives "PO:123".
                    mTvOrderNum.setText(bean.number_name + bean.number);
                } else {
                    mTvOrderNum.setText("");
                }
                if (!StringUtils.strIsEmpty(bean.customer_name)) {
                    // With a customer name the line reads like "C01 | Shop"; without one, only the
                    // gid is shown.
                    mTvCustomerGid.setText(bean.gid + " | " + bean.customer_name);
                } else {
                    mTvCustomerGid.setText(bean.gid);
                }

            }

            // The listener sits on the root, so headers are clickable too. It reports the position
            // and bean captured at this bind, and nothing happens while rvItemClickListener is
            // null.
            mLlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rvItemClickListener != null) {
                        rvItemClickListener.onItemClick(position, bean, v);
                    }
                }
            });
        }

    }
}
