/*
 * A read-only information row with a title, a content text, an optional arrow and a divider line.
 * The constructor reads the title, content and arrow flag from the InfoView styleable, inflates
 * view_information_display into this layout and binds the four child views through ButterKnife.
 * The public setters then restyle those children directly, so they rely on that binding having
 * run.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

public class InformationDisplayView extends RelativeLayout {
    TextView titleView;
    TextView contentView;
    ImageView navigationView;
    LineView lineView;

    private View rootView;
    private String title;
    private String content;
    private boolean showArrow;

    public InformationDisplayView(Context context) {
        this(context, null);
    }

    public InformationDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indices 9, 0 and 6 of InfoView give title, content and showArrow, and showArrow defaults
        // to false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        title = typedArray.getString(9);
        content = typedArray.getString(0);
        showArrow = typedArray.getBoolean(6, false);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_information_display, this, true);
        ButterKnife.bind(this, rootView);
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtils.strIsEmpty(content)) {
            contentView.setText(content);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the other children stay where
        // they are when it toggles.
        if (showArrow) {
            navigationView.setVisibility(VISIBLE);
        } else {
            navigationView.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setShowArrow(boolean showArrow) {
        if (showArrow) {
            navigationView.setVisibility(VISIBLE);
        } else {
            navigationView.setVisibility(INVISIBLE);
        }
    }

    /**
     * size is passed to TextView.setTextSize(float), which reads it as scaled pixels;
     * setContentSize does the same.
     */
    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }

    public void setContentSize(int size) {
        contentView.setTextSize(size);
    }

    /**
     * color is a color resource id that is resolved here, not an ARGB value.
     */
    public void setContentColor(int color) {
        contentView.setTextColor(getResources().getColor(color));
    }

    /**
     * Styles the title as the larger black line at size 16 and the content as the smaller gray
     * line at size 12.
     */
    public void exchangeTitleContent() {
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.black));
        contentView.setTextSize(12);
        contentView.setTextColor(getResources().getColor(R.color.text_gray1));
    }

    public void setContentSelectable(boolean seletable) {
        contentView.setTextIsSelectable(seletable);
    }

    /**
     * false keeps the content on one line; true lets it wrap.
     */
    public void setContentMultipleLines(boolean multipleLines) {
        if (multipleLines) {
            contentView.setSingleLine(false);
        } else {
            contentView.setSingleLine(true);
        }
    }

    /**
     * Measures the content with no width or height limit, so the result is the natural width of
     * its current text, not the width the layout gave it. This call also replaces the view's
     * stored measured size until the next layout pass.
     */
    public int getContentWidth() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        return contentView.getMeasuredWidth();
    }

    /**
     * Shows the divider indented by padding. Nothing in this class hides it again.
     */
    public void showLine(int padding) {
        lineView.setVisibility(View.VISIBLE);
        lineView.setPaddingLeft(padding);
    }
}
