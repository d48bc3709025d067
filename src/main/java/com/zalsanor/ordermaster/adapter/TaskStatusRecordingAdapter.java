/*
 * Renders a list of task status choices from ConditionLastEntity; each row has a coloured status
 * marker, the choice's label and a tick. The marker drawable is picked from the entity's value,
 * using the same status strings as TaskInfoRVAdapter. The tick marks the row whose value equals
 * the status passed to setStatus. setStatus only stores the value, so the tick moves when rows are
 * next bound.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskStatusRecordingAdapter extends TAdapter<ConditionLastEntity> {

    /**
     * The currently selected status value; null or empty means no row is ticked.
     */
    private String status;

    public TaskStatusRecordingAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_status_recording_task, parent, false);
        }

        final TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
        final TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        final ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);

        final ConditionLastEntity entity = mList.get(position);

        if (entity != null) {
            // Literal-first comparisons keep a null value on the fallback branch, which draws the
            // incomplete shape just as unknown values do.
            if ("incomplete".equals(entity.value)) {
                tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_incomplete));
            } else if ("completing".equals(entity.value)) {
                tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_completing));
            } else if ("completed".equals(entity.value)) {
                tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_completed));
            } else if ("abort".equals(entity.value)) {
                tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_abort));
            } else {
                tv_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_incomplete));
            }

            // String.valueOf turns a null label into the text "null" instead of throwing.
            tv_name.setText(String.valueOf(entity.label));

            // For example, with status "completed", only the row whose value is "completed" shows
            // the tick.
            if (!StringUtils.strIsEmpty(status) && entity.value.equals(status)) {
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                iv_selected.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
