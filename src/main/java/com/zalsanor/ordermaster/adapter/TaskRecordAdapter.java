/*
 * Shows production plan records from ProducePlansModel in the item_task_pp_record layout that
 * TaskPaymentAdapter also uses. Each row fills labelled product name, quantity and date fields. A
 * cancel icon follows the isCanEdit flag, and tapping it passes the bean and position to the
 * inherited onMItemClickListener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.model.ProducePlansModel;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskRecordAdapter extends TAdapter<ProducePlansModel> {
    /**
     * Hidden by default; the icon appears only after setCanEdit(true).
     */
    private boolean isCanEdit = false;

    public TaskRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_pp_record, parent, false);
        }
        ImageView ivCancel = ViewHolder.get(convertView, R.id.iv_cancel);

        ExpDisplayView expName = ViewHolder.get(convertView, R.id.exp_name);
        expName.setLable("产品名称");
        ExpDisplayView expCount = ViewHolder.get(convertView, R.id.exp_count);
        expCount.setLable("数量");
        ExpDisplayView expData = ViewHolder.get(convertView, R.id.exp_data);
        expData.setLable("日期");

        expName.setShowLine(false);
        expCount.setShowLine(false);
        expData.setShowLine(false);

        final ProducePlansModel bean = getItem(position);
        expName.setContent(bean.product_name);
        // Appending "" turns count into text whatever its type, e.g. 5 becomes "5".
        expCount.setContent(bean.count + "");
        expData.setContent(bean.time_label);
        ivCancel.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);

        // The listener is attached even when the icon is GONE, but a hidden view takes no taps.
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
     * Stores the flag only. Rows already drawn keep their icon state until they are bound again.
     */
    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }
}
