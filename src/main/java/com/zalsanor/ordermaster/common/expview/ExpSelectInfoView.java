/*
 * A tappable form row showing a label, a text field and an arrow, inflated from exp_select_layout
 * and bound with ButterKnife. initData reads a ViewBean to set the label, hint and arrow, and
 * keeps the bean so that taps on the text or arrow can report its field name and required flag to
 * an OnExpClickListener. The chosen value is kept in mValue, separate from the displayed text, so
 * callers set both. Long presses on the row or its text go to an optional OnExpLongClickListener.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

public class ExpSelectInfoView extends RelativeLayout implements View.OnClickListener ,View.OnLongClickListener{
    @BindView(R.id.txt_lable)
    TextView txt_lable;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.v_line)
    View v_line;

    private OnExpClickListener onExpClickListener;
    private OnExpLongClickListener onExpLongClickListener;
    private ViewBean mViewBean;
    private boolean isClickable = true;
    /**
     * Null until setValue is called. setValue stores "" in place of a null or empty value.
     */
    private String mValue;

    public void setOnExpLongClickListener(OnExpLongClickListener onExpLongClickListener){
        this.onExpLongClickListener = onExpLongClickListener;
    }

    public ExpSelectInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.exp_select_layout,this,true);
        // Binding must finish before the listener lines below, because they use the bound fields.
        ButterKnife.bind(this, view);
        txt_content.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        setOnLongClickListener(this);
        txt_content.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if(onExpLongClickListener != null){
            onExpLongClickListener.onExpLongClick(v);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public TextView getEditView() {
        return txt_content;
    }

    public void setValue(String value) {
        mValue = TextUtils.isEmpty(value) ? "" : value;
    }

    public String getValue() {
        return mValue;
    }

    public void setOnExpClickListener(OnExpClickListener onExpClickListener){
        this.onExpClickListener = onExpClickListener;
    }

    public ExpSelectInfoView(Context context) {
        this(context, null);
    }

    public ExpSelectInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        Log.e("tag","onClick==111111111111111111111");
        // This gate is set by both setCanEdit and setEnable.
        if(!isClickable){
            return;
        }
        if(onExpClickListener != null){
            // Before initData has run, the listener receives a null bean, an empty field name and
            // false.
            onExpClickListener.onExpClick(mViewBean == null ? null : mViewBean,mViewBean == null ? "" : mViewBean.getFieldName(),mViewBean == null ? false : mViewBean.isRequired());
        }
    }

    /**
     * Only disabling changes the look: the hint is cleared and the arrow is made INVISIBLE, so it
     * keeps its space. Enabling again restores clicks only.
     */
    public void setCanEdit(boolean canEdit){
        this.isClickable = canEdit;
        if(!canEdit){
            txt_content.setHint("");
            iv_arrow.setVisibility(INVISIBLE);
        }
    }

    public void initData(ViewBean bean){
        this.mViewBean = bean;
        String lableText = bean.getLableText();
        setLable(lableText);
        String hintText = bean.getHintText();
        // Required fields get a marker appended to the hint, so a hint of "Choose" becomes
        // "Choose(必填)".
        hintText = bean.isRequired() ? hintText+"(必填)" : hintText;
        setHintText(hintText);
        setShowArrow(bean.isArrowIcom());
    }

    public ViewBean getViewBean(){
        return mViewBean;
    }

    public String getContent(){
        return txt_content.getText().toString().trim();
    }

    public void setContent(String text){
        txt_content.setText(text);
    }

    /**
     * Text that StringUtils.strIsEmpty reports as empty leaves the current hint in place.
     */
    public void setHintText(String text){
        if(!StringUtils.strIsEmpty(text)){
            txt_content.setHint(text);
        }
    }

    public void setLable(String text){
        if(!StringUtils.strIsEmpty(text)){
            txt_lable.setText(text);
        }
    }

    public void setShowArrow(boolean isOpen){
        iv_arrow.setVisibility(isOpen ? VISIBLE : INVISIBLE);
        if(!isOpen){
            setHintText("");
        }
    }

    /**
     * Unlike setCanEdit, this also recolors the label and hides the arrow with GONE, so a disabled
     * arrow frees its space.
     */
    public void setEnable(boolean paramsVisiable){
        this.isClickable = paramsVisiable;
        if(paramsVisiable){
            txt_lable.setTextColor(getResources().getColor(R.color.text_black_gray));
            iv_arrow.setVisibility(VISIBLE);
        }else{
            txt_lable.setTextColor(getResources().getColor(R.color.text_gray));
            iv_arrow.setVisibility(GONE);
        }
    }

}
