/*
 * Binds product templates into a shared row layout: the name as title, the serial number beneath
 * it, and the parent group and group names joined on a third line. Rows come from the list held by
 * the base adapter, and a recycled view is reused when one is passed in.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.ProductTemplatesEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class ProductTemplatesAdapter extends TAdapter<ProductTemplatesEntity> {
    public ProductTemplatesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_common1, parent, false);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_content1 = ViewHolder.get(convertView, R.id.tv_content1);
        LineView line = ViewHolder.get(convertView, R.id.line);
        final ProductTemplatesEntity entity = mList.get(position);
        if (entity != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content1.setVisibility(View.VISIBLE);
            tv_title.setText(entity.name);
            tv_content.setText(entity.serial_number);
            // The two group names are joined with " - ", so parent "A" and group "B" show as "A -
            // B". Java string concatenation prints a null name as "null".
            tv_content1.setText(entity.group_parent_name+" - "+entity.group_name);
            // Only the last row's divider runs full width. With five rows, position 4 gets padding
            // 0 and positions 0 to 3 get 16.
            if (position == mList.size() - 1)
                line.setPaddingLeft(0);
            else
                line.setPaddingLeft(16);
        }
        return convertView;
    }
}
