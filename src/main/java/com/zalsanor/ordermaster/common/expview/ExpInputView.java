/*
 * A labelled single-line text entry row. The constructor inflates its layout into itself and binds
 * the label, edit box, divider and cover views. initData takes a ViewBean that supplies the label,
 * hint and required flag, and a later click on the edit box hands that same bean to the
 * OnExpClickListener; a long press on the cover goes to the OnExpLongClickListener. setCanEdit and
 * setMEnable switch between editable and locked states by swapping the click listener, showing or
 * hiding the cover and toggling focusability, while a separate value string is kept apart from the
 * shown text.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

public class ExpInputView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    TextView txt_lable;
    EditText txt_content;
    View v_line;
    View v_cover;

    private ViewBean mViewBean;
    /**
     * Kept apart from the edit box text; it is only set and read through setValue and getValue.
     */
    private String mValue;
    private boolean mEnable = true;
    private OnExpClickListener onExpClickListener;
    private OnExpLongClickListener onExpLongClickListener;
    private boolean isHide = false;

    public EditText getEditView() {
        return txt_content;
    }

    public void setOnExpLongClickListener(OnExpLongClickListener onExpLongClickListener) {
        this.onExpLongClickListener = onExpLongClickListener;
    }

    public ExpInputView(Context context) {
        this(context, null);
    }

    public ExpInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpInputView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the binding searches the
        // children that were just added.
        View mMenuView = inflater.inflate(R.layout.exp_input_layout, this, true);
        ButterKnife.bind(this, mMenuView);
        // Clicks are taken on the edit box, long presses on the cover, and a GONE cover receives
        // no touches.
        txt_content.setOnClickListener(this);
        v_cover.setOnLongClickListener(this);
        Log.e("tag", "setOnClickListener=");
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public void setOnExpClickListener(OnExpClickListener onExpClickListener) {
        this.onExpClickListener = onExpClickListener;
    }

    @Override
    public void onClick(View v) {
        // mViewBean is dereferenced here, so initData must run before a click can arrive.
        if (mEnable && onExpClickListener != null) {
            onExpClickListener.onExpClick(mViewBean, mViewBean.getFieldName(), mViewBean.isRequired());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onExpLongClickListener != null) {
            onExpLongClickListener.onExpLongClick(v);
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }

    // 设置数据
    public void initData(ViewBean viewBean) {
        mViewBean = viewBean;
        txt_lable.setText(mViewBean.getLableText());
        String hint = viewBean.getHintText();
        // A required field gets the required-marker suffix appended to its hint before the hint is
        // shown.
        if (viewBean.isRequired()) {
            hint += "(必填)";
        }
        setHintText(hint);
    }

    public void setInputType(int type) {
        txt_content.setInputType(type);
    }

    public void setCanEdit(boolean b) {
        // Editable restores this as the click listener, hides the cover and makes the box
        // focusable; locked removes the listener, shows the cover to catch touches and blanks the
        // hint.
        txt_content.setOnClickListener(b ? this : null);
        v_cover.setVisibility(b ? GONE : VISIBLE);
        txt_content.setFocusable(b);
        if (!b) txt_content.setHint("");
    }

    public String getContent() {
        // The text is trimmed, so an all-space entry reads as an empty string.
        return txt_content.getText().toString().trim();
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setHintText(String hintText) {
        txt_content.setHint(hintText);
    }

    public void setLable(String lable) {
        // An empty label is ignored, leaving the previous label text in place.
        if (!StringUtils.strIsEmpty(lable)) {
            txt_lable.setText(lable);
        }
    }

    public void setMEnable(boolean enable) {
        Log.e("tag", "setMEnable=" + enable);
        // Same switch as setCanEdit, except that the hint is kept and the label is recolored
        // instead.
        txt_content.setOnClickListener(enable ? this : null);
        v_cover.setVisibility(enable ? GONE : VISIBLE);
        txt_content.setFocusable(enable);
        if (enable) {
            txt_lable.setTextColor(getResources().getColor(R.color.text_black_gray));
        } else {
            txt_lable.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    public void setHide(boolean hide) {
        isHide = hide;
     }
}
