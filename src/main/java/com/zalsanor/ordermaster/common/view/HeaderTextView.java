/*
 * Shows a header with one line of text. The constructor reads the text from the HeaderTextView
 * styleable, inflates view_header_text into this layout, binds textView through ButterKnife, and
 * applies the text only if it is non-empty. setText replaces the text later and works only because
 * textView was bound during construction.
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

public class HeaderTextView extends LinearLayout {
    TextView textView;

    private View rootView;
    private String text;

    public HeaderTextView(Context context) {
        this(context, null);
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the HeaderTextView styleable supplies text. The one-argument constructor
        // passes no attrs, so text stays null and the layout's own text remains.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderTextView, defStyleAttr, 0);
        text = typedArray.getString(0);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_header_text, this, true);
        // Must follow inflation so that tv_text exists when the binding looks it up.
        ButterKnife.bind(this, rootView);
        if (!StringUtils.strIsEmpty(text)) {
            textView.setText(text);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
