/*
 * Lists the first level of filter conditions as text rows. The row whose label equals selectedText
 * gets a white background and the others the refresh background, while entries flagged isHighLight
 * get main-tone text. Each setList call with a non-empty list selects the first entry by its
 * label. Taps go through the base class listener to setSelectedPosition, which stores the row's
 * label as text, key and value and redraws.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;

import java.util.List;

public class FirstFilterAdapter extends FilterSortAdapter<ConditionFirstEntity> {

    public FirstFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public void setSelectedPosition(int position) {
        if (null != mList && position < mList.size()) {
            selectedPos = position;
            entity = mList.get(position);
            if (entity != null) {
                selectedText = entity.label;
                selectedKey = entity.label;
                // The value is the label too, since entries here are matched only by label.
                selectedValue = entity.label;
            }
            notifyDataSetChanged();
        }
    }

    ConditionFirstEntity entity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemText;
        if (convertView == null) {
            itemText = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.choose_item, parent, false);
        } else {
            itemText = (TextView) convertView;
        }
        // The base class click listener reads this tag back as the row position.
        itemText.setTag(position);
        ConditionFirstEntity entity = mList.get(position);
        if (entity != null) {
            itemText.setText(entity.label);
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (entity.isHighLight) {
                itemText.setTextColor(mContext.getResources().getColor(
                        R.color.main_tone));
            } else {
                itemText.setTextColor(mContext.getResources().getColor(
                        R.color.black));
            }
            if (null != selectedText && selectedText.equals(entity.label)) {
                itemText.setBackgroundResource(R.color.white);
            } else {
                itemText.setBackgroundResource(R.color.refresh_view_bg);
            }
            // The 20-pixel padding is set after the background, which can replace the view's
            // padding.
            itemText.setPadding(20, 0, 0, 0);

            itemText.setOnClickListener(onClickListener);
        }
        return itemText;
    }

    @Override
    public void setList(List<ConditionFirstEntity> list) {
        // Unlike FilterAdapter, this replaces any earlier selection with the first label each time
        // a non-empty list arrives; an empty or null list leaves the selection as it was.
        if (list != null && !list.isEmpty()) {
            this.mList = list;
            selectedText = list.get(0).label;
        }
        super.setList(list);
    }

    /**
     * The position is stored even when out of range; text, key and value change only for a valid
     * index, and nothing is redrawn.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
        if (null != mList && position < mList.size()) {
            entity = mList.get(position);
            if (entity != null) {
                selectedText = entity.label;
                selectedKey = entity.label;
                selectedValue = entity.label;
            }
        }
    }

}
