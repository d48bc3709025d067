/*
 * Adapts a list of TaskEntity steps to a horizontal row of step views for one tracking. Each row
 * sets its name and sub-line from the task, picks the icon background from its status and sizes
 * the icon from selectItem. setSelectItem changes the enlarged step and redraws the rows. The rows
 * come from TAdapter's setList methods.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The task steps of one tracking in a Gallery. Each step shows an icon colored by status, the
 * selected one enlarged, with an arrow to the next step.
 */
public class TasksGalleryAdapter extends TAdapter<TaskEntity> {
    /**
     * Position of the enlarged step; the first step starts enlarged, and a position outside the
     * rows enlarges none.
     */
    private int selectItem = 0;
    // task status -> step icon background
    private Map<String, Integer> mapColor;
    /**
     * Built once in the constructor as 48dp and 36dp squares, both centered vertically, and
     * swapped onto the icon in getView.
     */
    private RelativeLayout.LayoutParams selecParams, normalParams;

    public TasksGalleryAdapter(Context context) {
        super(context);
        int bigSize = DensityUtils.dp2px(context, 48);
        int normalSize = DensityUtils.dp2px(context, 36);
        selecParams = new RelativeLayout.LayoutParams(bigSize, bigSize);
        selecParams.addRule(RelativeLayout.CENTER_VERTICAL);
        normalParams = new RelativeLayout.LayoutParams(normalSize, normalSize);
        normalParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mapColor = new HashMap<>();
        // Any status not among these keys, or a null status, falls back to the gray icon in
        // getView.
        mapColor.put("incomplete", R.drawable.agent_gray);
        mapColor.put("completing", R.drawable.agent_orange);
        mapColor.put("completed", R.drawable.agent_aqua);
        mapColor.put("abort", R.drawable.agent_red);
        mapColor.put("skip", R.drawable.agent_blue);
    }

    /**
     * Enlarges the step at position and redraws.
     */
    public void setSelectItem(int position) {
        selectItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, so every field below is set again for each
            // position.
            convertView = inflater.inflate(R.layout.item_document_task_grally_adapter, parent, false);
        }
        ImageView ivStep = ViewHolder.get(convertView, R.id.ivStep);
        ImageView image_arrow = ViewHolder.get(convertView, R.id.image_arrow);
        TextView txt_itemName = ViewHolder.get(convertView, R.id.txt_itemName);
        TextView txt_itemSub = ViewHolder.get(convertView, R.id.txt_itemSub);
        TaskEntity task = getItem(position);
        if (task != null) {
            txt_itemName.setText(task.task_name);
            txt_itemSub.setText(task.assignee_name + task.time_label);
            // With selectItem 2, the third step gets the 48dp icon and every other step the 36dp
            // one.
            ivStep.setLayoutParams(position == selectItem ? selecParams : normalParams);
            Integer background = task.status == null ? null : mapColor.get(task.status);
            ivStep.setBackgroundResource(background != null ? background : R.drawable.agent_gray);
            // No arrow after the last step.
            image_arrow.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
