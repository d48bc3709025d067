/*
 * Shows a string array or a string list as a single column of text rows, with one row highlighted
 * as selected. Only one of the two sources is stored, depending on which constructor is used. The
 * selection is kept both as a position and as the text at that position, and getView highlights
 * any row whose text equals the selected text, so equal strings are highlighted together. Each row
 * is tagged with its position; one shared click listener reads that tag, updates the selection and
 * then passes the view and position to the outside listener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;

import java.util.List;

/**
 * 字符串数组和ArrayList展开适配器
 */
public class ExpandTextAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private String[] mArrayData;// ListView中的数据
    private List<String> mListData;
    /**
     * -1 means nothing has been picked yet.
     */
    private int selectedPos = -1;// 被选中记录
    private String selectedText = "";// 被选中记录
    /**
     * Resolved to a drawable on every getView call, while the selected drawable is loaded once in
     * the constructor.
     */
    private int normalDrawbleId;// 正常Drawble
    private int selectedColor;
    private Drawable selectedDrawble;// 选中的Drawble

    public ExpandTextAdapter(Context context, String[] data,
                             int selectedDrawbleId, int normalDrawbleId, int selectedColor) {
        super(context, R.string.app_name, data);
        mContext = context;
        mArrayData = data;
        selectedDrawble = mContext.getResources().getDrawable(
                selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;
        this.selectedColor = selectedColor;
        init();
    }

    public ExpandTextAdapter(Context context, List<String> data,
                             int selectedDrawbleId, int normalDrawbleId, int selectedColor) {
        super(context, R.string.app_name, data);
        mContext = context;
        mListData = data;
        selectedDrawble = mContext.getResources().getDrawable(
                selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;
        this.selectedColor = selectedColor;
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the Integer position set in getView.
                selectedPos = (Integer) v.getTag();
                setSelectedPosition(selectedPos);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }

        };
    }

    /**
     * Positions at or past the end of the data are ignored without a redraw; the list source is
     * checked before the array.
     */
    public void setSelectedPosition(int position) {
        if (null != mListData && position < mListData.size()) {
            selectedPos = position;
            selectedText = mListData.get(position);
            notifyDataSetChanged();
        } else if (null != mArrayData && position < mArrayData.length) {
            selectedPos = position;
            selectedText = mArrayData[position];
            notifyDataSetChanged();
        }
    }

    /**
     * 设置选中位置 不更新
     */
    public void setSelectedPositionNoNotify(int position) {
        // The position is stored even when out of range, but the text changes only for a valid
        // index; with three items, passing 5 keeps the old text and makes getSelectedPosition
        // return -1.
        selectedPos = position;
        if (null != mListData && position < mListData.size()) {
            selectedText = mListData.get(position);
        } else if (null != mArrayData && position < mArrayData.length) {
            selectedText = mArrayData[position];
        }
    }

    /**
     * Returns -1 when the stored position is past the end of the data, and also while it is still
     * the initial -1.
     */
    public int getSelectedPosition() {
        if (null != mArrayData && selectedPos < mArrayData.length) {
            return selectedPos;
        } else if (null != mListData && selectedPos < mListData.size()) {
            return selectedPos;
        }
        return -1;
    }

    /**
     * 设置大小 sp
     */
    private float textSize;
    /**
     * Rows use this value in sp; it stays 0 until this is called, so set it before the list draws.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemText;
        if (convertView == null) {
            itemText = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.choose_item, parent, false);
        } else {
            itemText = (TextView) convertView;
        }
        itemText.setTag(position);
        String text = "";
        if (null != mListData) {
            // A position past the end falls back to empty text instead of failing.
            text = (position < mListData.size()) ? mListData.get(position) : "";
        } else if (null != mArrayData) {
            text = position < mArrayData.length ? mArrayData[position] : "";
        }
        // Any text containing "全部" is shown as just "全部", but the selection check below still
        // compares the full text, so an entry "全部商品" is displayed as "全部" yet matches only a
        // selected "全部商品".
        if (text.contains("全部")) {
            itemText.setText("全部");
        } else {
            itemText.setText(text);
        }
        itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        // Matching is by text, not by position, so when the data changes the highlight follows the
        // matching string.
        if (null != selectedText && selectedText.equals(text)) {
            itemText.setBackgroundDrawable(selectedDrawble);
            itemText.setTextColor(mContext.getResources().getColor(
                    selectedColor));
        } else {
            itemText.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(normalDrawbleId));
            itemText.setTextColor(mContext.getResources().getColor(
                    R.color.dc_context_text));
        }

        // The 20-pixel left padding is applied after the background, since setting a background
        // drawable can replace the view's padding.
        itemText.setPadding(20,0, 0, 0);

        itemText.setOnClickListener(onClickListener);
        return itemText;
    }

    private View.OnClickListener onClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
