/*
 * Shows a label and a read-only content text inflated from the select layout, with an optional
 * second text, an arrow and a bottom line. The string kept by setValue and getValue is separate
 * from the shown text: setContent changes only the text, and getContent reads it back trimmed.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

/**
 * 纯显示视图  没有EditText
 */
public class ExpDisplayView extends RelativeLayout {

    TextView txt_lable;

    TextView txt_content;
    TextView txt_single;
    ImageView iv_arrow;
    /**
     * Never displayed; it only holds what setValue stored, or null before the first call.
     */
    private String mValue;
    View v_line;

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getValue() {
        return mValue;
    }

    public ExpDisplayView(Context context) {this(context, null);}

    public ExpDisplayView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public ExpDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.exp_select_layout, this, true));
        // The arrow starts hidden; setShowArrow(true) or setEnable(true) shows it.
        iv_arrow.setVisibility(GONE);
    }

    public String getContent() {
        return txt_content.getText().toString().trim();
    }

    public void setContent(String value) {
        txt_content.setText(value);
    }

    public void setContentColor(int color) {
        txt_content.setTextColor(getResources().getColor(color));
    }

    /**
     * An empty value leaves the previous hint in place instead of clearing it.
     */
    public void setHintText(String value) {
        if (!StringUtils.strIsEmpty(value))
            txt_content.setHint(value);
    }


    public void setLable(String value) {
        if (!StringUtils.strIsEmpty(value)) {
            txt_lable.setText(value);
        }
    }

    /**
     * The second text is shown only for a non-empty value; otherwise it is set to GONE and takes
     * no space.
     */
    public void setSingleText(String value) {
        if (!TextUtils.isEmpty(value)) {
            txt_single.setText(value);
            txt_single.setVisibility(VISIBLE);
        } else {
            txt_single.setVisibility(GONE);
        }
    }

    public void setShowArrow(boolean isShow) {
        iv_arrow.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * Changes only the label color and the arrow's visibility; this view handles no clicks of its
     * own.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            txt_lable.setTextColor(getResources().getColor(R.color.text_black_gray));
            iv_arrow.setVisibility(VISIBLE);
        } else {
            txt_lable.setTextColor(getResources().getColor(R.color.text_gray));
            iv_arrow.setVisibility(GONE);
        }
    }

    /**
     * 是否显示底线
     */
    public void setShowLine(boolean isFirst) {
        v_line.setVisibility(isFirst ? VISIBLE : GONE);
    }
}
