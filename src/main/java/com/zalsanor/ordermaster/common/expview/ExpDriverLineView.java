/*
 * Shows a single label row inflated from its own layout, with the label bound by ButterKnife.
 * setLable replaces the text only for a non-empty value, so an empty or null value keeps whatever
 * the layout or an earlier call set.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

public class ExpDriverLineView extends RelativeLayout {
    TextView txt_lable;

    public ExpDriverLineView(Context context) {this(context, null);}

    public ExpDriverLineView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public ExpDriverLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.exp_derver_line_layout, this, true));
    }

    public void setLable(String value) {
        if (!StringUtils.strIsEmpty(value)) {
            txt_lable.setText(value);
        }
    }
}
