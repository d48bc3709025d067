/*
 * A tab item with a main text, a smaller label and an underline. Construction reads the text, the
 * label, the initial selection, a selected-color resource and a background color resource from the
 * UnderLineTabView styleable. It then inflates view_report_under_line_tab and binds textView,
 * labelView and lineView. A selected tab shows both texts and the underline in selectedColor. An
 * unselected tab hides the line and uses the gray colors. The overridden setSelected repeats the
 * same styling the constructor applies.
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
import com.zalsanor.ordermaster.utils.StringUtils;

public class ReportUnderLineTabView extends LinearLayout {

    private View rootView;
    private Context context;

    private String text;
    private String label;
    /**
     * This is read only during init; setSelected does not update it.
     */
    private boolean isSelected;
    //选中颜色
    private int selectedColor;
    private int bgColor;

    TextView textView;
    TextView labelView;
    View lineView;



    public ReportUnderLineTabView(Context context) {
        this(context, null);
    }

    public ReportUnderLineTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportUnderLineTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UnderLineTabView, defStyleAttr, 0);
        text = typedArray.getString(4);
        label = typedArray.getString(1);
        isSelected = typedArray.getBoolean(2, false);
        // Defaults to main_tone when the attribute is absent. The stored value is a resource id
        // and is resolved with getColor at each use.
        selectedColor = typedArray.getResourceId(3, R.color.main_tone);
        bgColor = typedArray.getResourceId(0, R.color.white);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_report_under_line_tab, this, true);
        ButterKnife.bind(this, rootView);

        if(!StringUtils.strIsEmpty(text)){
            textView.setText(text);
        }
        if(!StringUtils.strIsEmpty(label)){
            labelView.setText(label);
        }

        // When unselected, the line is GONE and takes no height, and its color is left unchanged
        // until the tab is next selected.
        if(isSelected){
            lineView.setVisibility(VISIBLE);
            textView.setTextColor(getResources().getColor(selectedColor));
            labelView.setTextColor(getResources().getColor(selectedColor));
            lineView.setBackgroundColor(getResources().getColor(selectedColor));
        }else{
            lineView.setVisibility(GONE);
            textView.setTextColor(getResources().getColor(R.color.tab_text_gray));
            labelView.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * This overrides View.setSelected without calling super, so the view's own selected state is
     * not changed; only the child widgets are restyled.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected){
            lineView.setVisibility(VISIBLE);
            textView.setTextColor(getResources().getColor(selectedColor));
            labelView.setTextColor(getResources().getColor(selectedColor));
            lineView.setBackgroundColor(getResources().getColor(selectedColor));
        }else{
            lineView.setVisibility(GONE);
            textView.setTextColor(getResources().getColor(R.color.tab_text_gray));
            labelView.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Null or empty text leaves the previous text on screen while the field is still overwritten.
     */
    public void setText(String text){
        this.text = text;
        if(!StringUtils.strIsEmpty(text)){
            textView.setText(text);
        }
    }

    /**
     * As with setText, a null or empty label keeps the old label shown.
     */
    public void setLabel(String label){
        this.label = label;
        if(!StringUtils.strIsEmpty(label)){
            labelView.setText(label);
        }
    }
}
