/*
 * Lists the last level of filter conditions, each with a label and an optional description, and
 * highlights the chosen one. The shared click listener from FilterSortAdapter calls
 * setSelectedPosition, which copies the row's label into selectedText and selectedKey and its
 * value into selectedValue, then redraws. setHistoryLabel and setList both seed selectedText, and
 * getView decides the highlight by comparing that text with each row's label.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.List;

public class FilterAdapter extends FilterSortAdapter<ConditionLastEntity> {

    public FilterAdapter(Context context, int selectedDrawbleId,
                         int normalDrawbleId) {
        super(context);
        // The selected background is loaded once here; the normal one is resolved by id for every
        // row.
        selectedDrawble = context.getResources().getDrawable(
                selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;
    }

    @Override
    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored without a redraw; a null entry updates the position
        // but keeps the previous selected text.
        if (null != mList && position < mList.size()) {
            selectedPos = position;
            entity = mList.get(position);
            if (entity != null) {
                selectedText = entity.label;
                selectedKey = entity.label;
                selectedValue = entity.value;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same update as setSelectedPosition without redrawing, for setting the selection before the
     * list is shown.
     */
    public void setSelectedPositionNoNotify(int position) {
        if (null != mList && position < mList.size()) {
            selectedPos = position;
            entity = mList.get(position);
            if (entity != null) {
                selectedText = entity.label;
                selectedKey = entity.label;
                selectedValue = entity.value;
            }
        }
    }

    private ConditionLastEntity entity;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.choose_item1, parent, false);
        }
        TextView mTvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView mTvDescription = ViewHolder
                .get(convertView, R.id.tv_description);
        ConditionLastEntity entity = mList.get(position);
        if (entity != null) {
            mTvName.setText(entity.label);
            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);

            // The trimmed text is checked first so blank selected text highlights no row; the
            // comparison itself uses the untrimmed text against the label.
            if (!StringUtils.strIsEmpty(selectedText.trim()) && selectedText.equals(entity.label)) {
                mTvName.setBackgroundDrawable(selectedDrawble);
                mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.main_tone));
            } else {
                mTvName.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(normalDrawbleId));
                mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.listviewfilter_color_black));
            }
            // Only the name view carries the position tag and the click listener, so a tap on the
            // description does not change the selection.
            mTvName.setTag(position);
            mTvName.setOnClickListener(onClickListener);

            // The description row is shown at the same text size only when the entity has a
            // description, and hidden otherwise.
            if (!StringUtils.strIsEmpty(entity.description)) {
                mTvDescription.setVisibility(View.VISIBLE);
                mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
                mTvDescription.setText(entity.description);
            } else {
                mTvDescription.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void setList(List<ConditionLastEntity> list) {
        if (list != null && !list.isEmpty()) {
            // Existing selected text is kept, so a label set through setHistoryLabel before
            // setList survives; otherwise the first entry's value is used, which highlights a row
            // only if it equals that row's label.
            if(StringUtils.strIsEmpty(selectedText))
            selectedText = list.get(0).value;
        }
        super.setList(list);
    }

    /**
     * Call before setList to keep this text; nothing is redrawn here, so it shows on the next
     * redraw.
     */
    public void setHistoryLabel(String history){
        selectedText=history;
    }
}
