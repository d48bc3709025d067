/*
 * Tab view that inflates a label, a count badge and an underline into itself, and shows the
 * underline and a configurable color when selected, or gray text with no underline otherwise. The
 * constructors all run init, which reads the XML attributes, inflates the layout and binds the
 * three child views. Every setter relies on that binding. setLableText keeps the tab's data item
 * for getTabItem.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.SpTabBean;
import com.zalsanor.ordermaster.utils.StringUtils;

public class UnderLineTabView extends LinearLayout {

    private Context context;

    /**
     * Data item last given to setLableText; null until then, and returned as is by getTabItem.
     */
    private SpTabBean.TabItem tabItem;

    /**
     * Package-private so the binding class can assign it during ButterKnife.bind in init; null
     * before that and after unbind.
     */
    TextView textView;

    TextView countView;

    View lineView;

    private View rootView;

    private String text;

    /**
     * Both hold color resource ids, not color values, so they pass through getResources().getColor
     * before use; selectedColor falls back to R.color.main_tone.
     */
    private int selectedColor;
    private int bgColor;

    private boolean isSelected;

    public UnderLineTabView(Context context) {
        this(context, null);
    }

    public UnderLineTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by their position in the UnderLineTabView styleable array, and the
        // array is recycled before inflation since nothing else reads it.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UnderLineTabView, defStyleAttr, 0);
        text = typedArray.getString(4);
        isSelected = typedArray.getBoolean(2, false);
        selectedColor = typedArray.getResourceId(3, R.color.main_tone);
        bgColor = typedArray.getResourceId(0, R.color.white);
        typedArray.recycle();

        LayoutInflater mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's children are added to this view, and the returned
        // root is this view itself.
        rootView =
                mInflater.inflate(R.layout.view_under_line_tab, this, true);
        ButterKnife.bind(this, rootView);

        // A missing or empty text attribute leaves whatever label the layout defines.
        if (!StringUtils.strIsEmpty(text)) {
            textView.setText(text);
        }
        if (isSelected){
            lineView.setVisibility(VISIBLE);
            textView.setTextColor(getResources().getColor(selectedColor));
            lineView.setBackgroundColor(getResources().getColor(selectedColor));
        } else {
            lineView.setVisibility(GONE);
            textView.setTextColor(getResources().getColor(R.color.tab_text_gray));
        }
    }

    public void setLableText(SpTabBean.TabItem tabItem) {
        this.tabItem = tabItem;
        textView.setText(tabItem.name);
    }

    public SpTabBean.TabItem getTabItem() {
        return tabItem;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            lineView.setVisibility(VISIBLE);
            textView.setTextColor(getResources().getColor(selectedColor));
            lineView.setBackgroundColor(getResources().getColor(selectedColor));
        } else {
            lineView.setVisibility(GONE);
            textView.setTextColor(getResources().getColor(R.color.tab_text_gray));
        }
    }

    public void setCount(int count) {
        // A count of zero or below hides the badge; a count of 7 shows as the text "7".
        if (count > 0) {
            countView.setVisibility(VISIBLE);
            countView.setText(count + "");
        } else {
            countView.setVisibility(GONE);
        }
    }

}
