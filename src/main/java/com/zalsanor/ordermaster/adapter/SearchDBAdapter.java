/*
 * Lists saved search records as one title line each, reusing the shared row layout; its other text
 * fields are not touched here. The title comes from the model's name, and the last row's divider
 * runs full width.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.model.SearchDBModel;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 搜索记录列表适配器
 */

public class SearchDBAdapter extends TAdapter<SearchDBModel> {
    public SearchDBAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_common1, parent, false);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        LineView line = ViewHolder.get(convertView, R.id.line);
        SearchDBModel model = mList.get(position);
        if (model != null) {
            tv_title.setText(model.getName());
            // Only the final row drops the divider's left inset, so a one-row list gets padding 0
            // on that row.
            if (position == mList.size() - 1)
                line.setPaddingLeft(0);
            else
                line.setPaddingLeft(16);
        }
        return convertView;
    }
}
