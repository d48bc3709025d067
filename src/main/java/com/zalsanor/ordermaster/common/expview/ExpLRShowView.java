/*
 * A tappable display row with an optional icon, main text, secondary text, arrow and divider,
 * inflated into itself in the constructor. A click anywhere on the inflated content reaches the
 * OnExpClickListener with no bean, an empty field name and false, as long as isClickable allows
 * it. setCanEdit and setEnable both gate clicks through isClickable; setEnable also recolors the
 * text and shows or removes the arrow. A value string is held apart from the shown text.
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

public class ExpLRShowView extends RelativeLayout implements View.OnClickListener {


    ImageView iv_icon;
    TextView txt_content;
    TextView txt_sub;
     ImageView iv_arrow;
    View v_line;

    private String mValue;
    private boolean isClickable = true;

    private OnExpClickListener onExpClickListener;

    public ExpLRShowView(Context context) {
        this(context, null);
    }

    public ExpLRShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpLRShowView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(R.layout.exp_lr_show_layout, this, true);
        ButterKnife.bind(this, mMenuView);
        // mMenuView is this view, because inflate with attachToRoot returns the root, so the whole
        // row is the click target.
        mMenuView.setOnClickListener(this);
    }

    public void setValue(String value) {
        // Both null and empty become "", so after any setValue call getValue never returns null.
        mValue = TextUtils.isEmpty(value) ? "" : value;
    }

    public String getValue() {
        return mValue;
    }

    public void setOnExpClickListener(OnExpClickListener onExpClickListener) {
        this.onExpClickListener = onExpClickListener;
    }

    @Override
    public void onClick(View v) {
        // No ViewBean belongs to this row, so the listener always receives null, "" and false.
        if (isClickable && onExpClickListener != null)
            onExpClickListener.onExpClick(null, "", false);
    }

    public void setCanEdit(boolean b) {
        isClickable = b;
        // Only hides the arrow; passing true leaves it as it was. INVISIBLE keeps the arrow's
        // space, unlike setEnable(false), which uses GONE.
        if (!b) iv_arrow.setVisibility(INVISIBLE);
    }

    public String getContent() {
        return txt_content.getText().toString().trim();
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setHintText(String hintText) {
        // An empty hint is ignored and the current hint stays.
        if (!StringUtils.strIsEmpty(hintText))
            txt_content.setHint(hintText);
    }

    public void setIcon(int resId){
        // The icon is shown on every call, because a resource is being supplied.
        iv_icon.setVisibility(VISIBLE);
        iv_icon.setImageResource(resId);
    }

    public void setSubContent(String content){
        // Empty text leaves the previous sub text showing.
        if (!StringUtils.strIsEmpty(content))
            txt_sub.setText(content);
    }

    public void setShowArrow(boolean b){
        iv_arrow.setVisibility(b?VISIBLE : INVISIBLE);
        if(!b) setHintText("");
    }

    public void setArrowIcon(int resId){
        iv_arrow.setVisibility(VISIBLE);
        iv_arrow.setImageResource(resId);
    }


    public void setEnable(boolean b) {
        isClickable = b;
        if (b) {
            txt_content.setTextColor(getResources().getColor(R.color.text_black_gray));
            iv_arrow.setVisibility(VISIBLE);
        } else {
            txt_content.setTextColor(getResources().getColor(R.color.text_gray));
            iv_arrow.setVisibility(GONE);
        }
    }

}
