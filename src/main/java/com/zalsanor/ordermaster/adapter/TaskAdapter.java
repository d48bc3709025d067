/*
 * Renders document tasks as a chain of steps. Each step shows the task name, assignee with time
 * label, and an icon whose background comes from the task status and whose size depends on whether
 * its position is the selected one. The selection is a position index set through setSelectItem,
 * which redraws every row. Clicking a step icon passes that task and its position to the inherited
 * onMItemClickListener, and delayed tasks have their text drawn in red.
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
import com.zalsanor.ordermaster.entity.DocuTaskBean;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.concurrent.ConcurrentHashMap;

public class TaskAdapter extends TAdapter<DocuTaskBean> {
    /**
     * Position of the enlarged step, starting at the first item. It is an index, not an id: if it
     * is at or beyond getCount(), no icon is enlarged.
     */
    private int selectItem = 0;
    // task status -> step icon background
    private ConcurrentHashMap<String, Integer> mapColor;
    /**
     * Shared, vertically centred layout params: 48dp square for the selected icon and 36dp for the
     * others. Every icon is given one of these same two instances.
     */
    RelativeLayout.LayoutParams selecParams, normalParams;

    public void setSelectItem(int position) {
        selectItem = position;
        // A full redraw is needed so the old and new selected icons both change size.
        notifyDataSetChanged();
    }

    public TaskAdapter(Context mContext) {
        super(mContext);
        // dp sizes are turned into pixels once, using this context's screen density.
        int bigSize = DensityUtils.dp2px(mContext, 48);
        int normalSize = DensityUtils.dp2px(mContext, 36);
        selecParams = new RelativeLayout.LayoutParams(bigSize, bigSize);
        selecParams.addRule(RelativeLayout.CENTER_VERTICAL);
        normalParams = new RelativeLayout.LayoutParams(normalSize, normalSize);
        normalParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 5 is only the starting capacity; nine statuses are added below and the map grows to hold
        // them.
        mapColor = new ConcurrentHashMap<>(5);
        mapColor.put("incomplete", R.drawable.agent_gray);
        mapColor.put("completing", R.drawable.agent_orange);
        mapColor.put("completed", R.drawable.agent_aqua);
        mapColor.put("abort", R.drawable.agent_red);
        mapColor.put("skip", R.drawable.agent_blue);
        // has_order, has_sample and has_price use the same aqua icon as completed, and
        // tracking_aborted uses the gray of incomplete.
        mapColor.put("has_order", R.drawable.agent_aqua);
        mapColor.put("has_sample", R.drawable.agent_aqua);
        mapColor.put("has_price", R.drawable.agent_aqua);
        mapColor.put("tracking_aborted",R.drawable.agent_gray);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_document_task_grally_adapter, parent, false);
        }
        final ImageView ivStep = ViewHolder.get(convertView, R.id.ivStep);
        ImageView image_arrow = ViewHolder.get(convertView, R.id.image_arrow);
        TextView txt_itemName = ViewHolder.get(convertView, R.id.txt_itemName);
        TextView txt_itemSub = ViewHolder.get(convertView, R.id.txt_itemSub);
        final DocuTaskBean info = getItem(position);

        if (info != null) {
            // The delayed flag controls both text lines: name red or black, subtitle red or gray.
            if (info.delayed) {
                txt_itemName.setTextColor(mContext.getResources().getColor(R.color.dc_red));
            } else {
                txt_itemName.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            if (!info.delayed) {
                txt_itemSub.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            } else {
                txt_itemSub.setTextColor(mContext.getResources().getColor(R.color.dc_red));
            }
            txt_itemName.setText(info.task_name);
            // Assignee and time label are joined with no separator, and a null field shows as the
            // text null.
            txt_itemSub.setText(info.assignee + info.time_label);
            boolean isSelected = position == selectItem;

            ivStep.setLayoutParams(isSelected ? selecParams :normalParams);
            // A null or unmapped status falls back to the gray icon, the same as incomplete.
            if (info.status != null && mapColor.containsKey(info.status)) {
                ivStep.setBackgroundResource(mapColor.get(info.status));
            }else {
                ivStep.setBackgroundResource(R.drawable.agent_gray);
            }
            // The arrow toward the next step is hidden only on the last item.
            image_arrow.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            // A fresh listener is attached on every bind so it holds this row's task and position
            // rather than those of a recycled row.
            ivStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMItemClickListener != null) {
                        onMItemClickListener.onItemClick(info, position);
                    }
                }
            });
        }
        return convertView;
    }

}
