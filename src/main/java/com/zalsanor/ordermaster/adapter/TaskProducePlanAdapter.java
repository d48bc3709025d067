/*
 * Renders production plan rows from ProductInfoEntity. Each row has the product image loaded by
 * Glide, name, group, a progress text of completed over planned count, an overflow marker and an
 * optional nested list of spec fields. Three flags set through setters control every row:
 * isCanEdit shows the update button, isSchedule picks its caption and isShowSpec shows the nested
 * spec list. Each setter calls notifyDataSetChanged, so visible rows rebind at once. The nested
 * list gets a fresh inner SpecAdapter on every bind, and the update button reports the row's item
 * and position to the inherited onMItemClickListener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ProductInfoEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesValuesEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskProducePlanAdapter extends TAdapter<ProductInfoEntity> {

    /**
     * Created once in the constructor and shared with SpecAdapter, which inflates its rows with it
     * as an inner class.
     */
    private LayoutInflater inflater;
    /**
     * Editing starts enabled, unlike the record adapters, whose cancel icons start hidden.
     */
    private boolean isCanEdit = true;
    private boolean isSchedule = false;
    private boolean isShowSpec = false;

    public TaskProducePlanAdapter(Context ctx) {
        super(ctx);
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_task_produce_plan, parent, false);
        }
        ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
        TextView tv_update = ViewHolder.get(convertView, R.id.tv_update);

        tv_update.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);
        // The caption switches between a change-plan text in schedule mode and an add-quantity
        // text otherwise; \n splits each over two lines.
        tv_update.setText(isSchedule ? "变更\n计划" : "添加\n数量");

        ImageView iv_over = ViewHolder.get(convertView, R.id.iv_over);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_group = ViewHolder.get(convertView, R.id.tv_group);
        TextView tv_plan = ViewHolder.get(convertView, R.id.tv_plan);


        ListView lvSpec = ViewHolder.get(convertView, R.id.lvSpec);
        lvSpec.setVisibility(isShowSpec ? View.VISIBLE : View.GONE);
        TextView tv_no_schedule = ViewHolder.get(convertView, R.id.tv_no_schedule);

        final ProductInfoEntity info = getItem(position);

        // Loading on every bind replaces the image that the recycled view showed for its previous
        // product.
        Glide.with(mContext).load(info.file_path).into(iv_image);
        tv_name.setText(info.name);
        tv_group.setText(info.group);
        // Progress shows completed over planned count, e.g. completed_count_format "3" and
        // plan_count_format "10" give "进度：3/10".
        tv_plan.setText("进度：" + info.completed_count_format + "/" + info.plan_count_format);
        iv_over.setVisibility(info.overflow ? View.VISIBLE : View.GONE);

        // When the item has spec fields, this row gets a new SpecAdapter and the placeholder text
        // is hidden. lvSpec's own visibility is still governed by isShowSpec.
        if (info.custom_fields != null && !info.custom_fields.isEmpty()) {
            tv_no_schedule.setVisibility(View.GONE);
            SpecAdapter specAdapter = new SpecAdapter(mContext);
            lvSpec.setAdapter(specAdapter);
            specAdapter.setList(info.custom_fields, true);
        } else {
            // Clearing the adapter stops a recycled row from showing the previous product's specs.
            // The no-schedule text appears only when specs are enabled but this item has none.
            lvSpec.setAdapter(null);
            tv_no_schedule.setVisibility(isShowSpec ? View.VISIBLE : View.GONE);
        }

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(info, position);
                }
            }
        });

        return convertView;
    }

    public void setCanEdit(boolean edit) {
        isCanEdit = edit;
        notifyDataSetChanged();
    }

    public void setSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
        notifyDataSetChanged();
    }

    public void setShowSpec(boolean showSpec) {
        isShowSpec = showSpec;
        notifyDataSetChanged();
    }

    /**
     * Lists label and value pairs for one product inside the row's ListView.
     */
    private class SpecAdapter extends TAdapter<ProductTemplatesValuesEntity> {

        public SpecAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_task_pp_spec, parent, false);
            }
            ProductTemplatesValuesEntity item = getItem(position);
            TextView txt_lable = ViewHolder.get(convertView, R.id.txt_lable);
            TextView txt_value = ViewHolder.get(convertView, R.id.txt_value);

            txt_lable.setText(item.label);
            txt_value.setText(item.value);

            // Items with an empty value are hidden with GONE rather than removed, so they still
            // hold a position in the list.
            if (TextUtils.isEmpty(item.value)) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
