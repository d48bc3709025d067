/*
 * Base for the filter list adapters, holding the selection state (position, key, value and text),
 * the selected and normal backgrounds, the text size and the item click callback. The constructor
 * builds one click listener that reads an Integer position from the clicked view's tag, hands it
 * to the subclass's setSelectedPosition and then to the outside listener. Subclasses must
 * therefore tag every clickable row view with its position.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class FilterSortAdapter<T> extends TAdapter<T> {

    protected int selectedPos = -1;// 被选中记录
    protected String selectedKey = "";// 被选中记录
    protected String selectedValue = "";// 被选中记录
    protected String selectedText = "";// 被选中记录
    protected int normalDrawbleId;// 正常Drawble
    protected Drawable selectedDrawble;// 选中的Drawble

    public FilterSortAdapter(Context context) {
        super(context);
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPos = (Integer) v.getTag();
                setSelectedPosition(selectedPos);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }

        };
    }

    /**
     * Subclasses update the selection fields for this position and refresh the list.
     */
    protected abstract void setSelectedPosition(int position);

    /**
     * 设置大小 sp
     */
    protected float textSize;

    public void setTextSize(float size) {
        textSize = size;
    }

    protected View.OnClickListener onClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Returns -1 when no list is set or the stored position is past its end.
     */
    public int getSelectedPosition() {
        if (null != mList && selectedPos < mList.size()) {
            return selectedPos;
        }
        return -1;
    }

}
