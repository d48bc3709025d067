/*
 * Shows a header with a title line and a content line. The constructor reads both strings from the
 * InfoView styleable, inflates view_header_tc into this layout, and binds titleView and
 * contentView through ButterKnife. setTitle and setContent then overwrite the text directly, so
 * they depend on that binding having run in the constructor.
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

public class HeaderTCView extends LinearLayout {
    TextView titleView;
    TextView contentView;

    private View rootView;
    private String title;
    private String content;

    public HeaderTCView(Context context) {
        this(context, null);
    }

    public HeaderTCView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderTCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 9 and index 0 of the InfoView styleable become title and content. The TypedArray
        // is recycled right after, because it is pooled and must not be read later.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        title = typedArray.getString(9);
        content = typedArray.getString(0);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated children are added to this layout, and
        // inflate returns this view itself as rootView.
        rootView = inflater.inflate(R.layout.view_header_tc, this, true);
        // Binding must follow inflation, because the lookups need tv_title and tv_content to
        // exist. Until this line, titleView and contentView are null.
        ButterKnife.bind(this, rootView);
        // A null or empty attribute leaves the text that the layout itself defines.
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtils.strIsEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
