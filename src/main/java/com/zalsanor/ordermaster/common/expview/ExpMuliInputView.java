/*
 * A labelled multi-line text entry row. The constructor inflates its layout into itself, binds the
 * views and routes long presses on the cover view to OnExpLongClickListener. initData takes a
 * ViewBean for the label, hint and required flag, and onClick forwards that bean to
 * OnExpClickListener while mEnable is set. Unlike the single-line row, the constructor registers
 * no click listener on the edit box. setEnable shows the cover, clears mEnable and greys the
 * label; setCanEdit locks the edit box itself.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

public class ExpMuliInputView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    TextView txt_lable;
    EditText txt_content;
    View v_line;
    View v_cover;

    private ViewBean mViewBean;
    private String mValue;
    private boolean mEnable = true;
    private OnExpClickListener onExpClickListener;

    private OnExpLongClickListener onExpLongClickListener;

    public EditText getEditView() {
        return txt_content;
    }

    public void setOnExpLongClickListener(OnExpLongClickListener onExpLongClickListener) {
        this.onExpLongClickListener = onExpLongClickListener;
    }

    public ExpMuliInputView(Context context) {
        this(context, null);
    }

    public ExpMuliInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpMuliInputView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(R.layout.exp_muli_input_layout, this, true);
        ButterKnife.bind(this, mMenuView);
        // No click listener is set here, so onClick runs only if a caller passes this view to
        // setOnClickListener.
        v_cover.setOnLongClickListener(this);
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
        if (mEnable && onExpClickListener != null) {
            // mViewBean is dereferenced, so initData must run before any click arrives.
            onExpClickListener.onExpClick(mViewBean, mViewBean.getFieldName(), mViewBean.isRequired());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onExpLongClickListener != null) {
            onExpLongClickListener.onExpLongClick(v);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public void initData(ViewBean viewBean) {
        mViewBean = viewBean;
        txt_lable.setText(mViewBean.getLableText());
        String hint = viewBean.getHintText();
        if (viewBean.isRequired()) {
            hint += "(必填)";
        }
        setHintText(hint);
    }

    public void setCanEdit(boolean b) {
        // With b true, only the cover is hidden. Locking also blanks the hint and disables the
        // edit box.
        v_cover.setVisibility(b ? GONE : VISIBLE);
        if (!b) {
            txt_content.setHint("");
            txt_content.setEnabled(b);
        }
    }

    /**
     * 键盘类型
     * @param type 类型
     */
    public void setInputType(int type){
        txt_content.setInputType(type);
    }

    public String getContent() {
        // The text is trimmed, so an all-space entry reads as empty.
        return txt_content.getText().toString().trim();
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setHintText(String hintText) {
        txt_content.setHint(hintText);
    }

    public void setLable(String lable) {
        // An empty label is ignored and the old label stays.
        if (!StringUtils.strIsEmpty(lable)) {
            txt_lable.setText(lable);
        }
    }

    public void setEnable(boolean enable) {
        // The edit box is neither enabled nor disabled here; only the cover, the mEnable gate for
        // onClick and the label color change.
        v_cover.setVisibility(enable ? GONE : VISIBLE);
        this.mEnable = enable;
        if (enable) {
            txt_lable.setTextColor(getResources().getColor(R.color.text_black_gray));
        } else {
            txt_lable.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

}
