/*
 * Inflates view_empty_for_list into itself and binds its two text views with ButterKnife. Callers
 * set the main text with setContent, and the second line appears only once setContent1 is called.
 */
package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;

/**
 * Placeholder shown over an empty list: a main message and an optional second line, which stays
 * hidden until setContent1 gives it text.
 */
public class EmptyViewForList extends LinearLayout {
    TextView descView;
    TextView descView1;

    public EmptyViewForList(Context context) {
        this(context, null);
    }

    public EmptyViewForList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewForList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this LinearLayout; all
        // three constructors end here.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_empty_for_list, this, true);
        ButterKnife.bind(this, rootView);
    }

    public void setContent(String content) {
        descView.setText(content);
    }

    /**
     * Any text, even empty, makes the line visible, and nothing here hides it again.
     */
    public void setContent1(String content) {
        descView1.setText(content);
        descView1.setVisibility(VISIBLE);
    }
}
