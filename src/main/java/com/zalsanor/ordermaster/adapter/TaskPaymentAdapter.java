/*
 * Fills rows of a payment record list from TaskPayScheduleBean items, using the
 * item_task_pp_record layout that TaskRecordAdapter also uses. Each row shows three labelled
 * ExpDisplayView fields for operator, amount and date, plus a cancel icon whose visibility follows
 * isCanEdit. Tapping the icon reports the row's bean and position to the inherited
 * onMItemClickListener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.entity.TaskPayScheduleBean;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskPaymentAdapter extends TAdapter<TaskPayScheduleBean> {
    /**
     * Off by default, so cancel icons stay hidden until setCanEdit(true) is called.
     */
    private boolean isCanEdit = false;

    public TaskPaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_pp_record, parent, false);
        }
        ImageView ivCancel = ViewHolder.get(convertView, R.id.iv_cancel);
        ExpDisplayView expName = ViewHolder.get(convertView, R.id.exp_name);
        // Labels and line visibility are set on every bind, not only at inflation, so recycled
        // views always carry them.
        expName.setLable("操作人");
        ExpDisplayView expCount = ViewHolder.get(convertView, R.id.exp_count);
        expCount.setLable("金额");
        ExpDisplayView expData = ViewHolder.get(convertView, R.id.exp_data);
        expData.setLable("日期");

        expName.setShowLine(false);
        expCount.setShowLine(false);
        expData.setShowLine(false);

        final TaskPayScheduleBean bean = getItem(position);
        expName.setContent(bean.member);
        expCount.setContent(bean.amount_format);
        expData.setContent(bean.time_label);
        ivCancel.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(bean, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Only stores the flag. Rows already on screen keep their icon state until they are bound
     * again, e.g. after notifyDataSetChanged.
     */
    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }
}
