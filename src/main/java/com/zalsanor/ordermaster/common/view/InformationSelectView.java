/*
 * A labeled row that shows a chosen value as read-only text, by default with a trailing arrow.
 * Construction reads a title, an optional title color resource, content, a hint and the required
 * and arrow flags from the InfoView styleable, inflates view_information_select and binds
 * titleView, contentView and navigationView through ButterKnife. The content field is what
 * getValue returns, and it changes only through the attributes or setContent. Setters touch the
 * bound widgets, so they must be called after construction.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * @dw 可选框
 * @des 可选框
 */
public class InformationSelectView extends RelativeLayout {

    private View rootView;
    private String title;
    private String content;
    private String hint;
    private int titleColor;
    private boolean isRequest;

    TextView titleView;
    TextView contentView;
    ImageView navigationView;

    private boolean showArrow;


    public InformationSelectView(Context context) {
        this(context, null);
    }

    public InformationSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        title = typedArray.getString(9);
        // A result of 0 means no color resource was given. The title then keeps the layout's
        // color, and the color is applied only when a title is present.
        titleColor = typedArray.getResourceId(10, 0);
        content = typedArray.getString(0);
        hint = typedArray.getString(2);
        isRequest = typedArray.getBoolean(4, false);
        // This defaults to true here, unlike the edit row, so the arrow shows unless the attribute
        // turns it off.
        showArrow = typedArray.getBoolean(6, true);
        typedArray.recycle();
        if(isRequest){
            // As in the edit row, a required field gets "(必填)" after a non-empty hint, and a
            // missing hint becomes the empty string.
            hint = TextUtils.isEmpty(hint) ? "" : hint + "(必填)";
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_information_select, this, true);
        ButterKnife.bind(this, rootView);
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
            if (titleColor != 0) {
                titleView.setTextColor(getResources().getColor(titleColor));
            }
        }

        // Visibility is forced to VISIBLE only when there is initial content. Otherwise the
        // content view keeps the visibility its layout declares.
        if (!StringUtils.strIsEmpty(content)) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(content);
        }

        if (showArrow) {
            navigationView.setVisibility(VISIBLE);
        } else {
            navigationView.setVisibility(View.GONE);
        }
        if (!StringUtils.strIsEmpty(hint)) {
            contentView.setHint(hint);
        }
    }


    /**
     * Returns the last content set through the attributes or setContent, which is null when
     * neither supplied one.
     */
    public String getValue() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // The view is made visible even for null or empty content, so the hint then shows in its
        // place.
        contentView.setVisibility(VISIBLE);
        contentView.setText(content);
    }

    /**
     * Disabling makes the row non-clickable and removes the arrow with GONE. setEnable instead
     * uses INVISIBLE and keeps the arrow's space.
     */
    public void setCanEidt(boolean canEidt) {
        setClickable(canEidt);
        navigationView.setVisibility(canEidt ? VISIBLE : GONE);
    }

    /**
     * A null or empty title leaves the previous label text on screen, although the field is still
     * overwritten.
     */
    public void setTitle(String title) {
        this.title = title;
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setArrowVisible(int visible) {
        navigationView.setVisibility(visible);
    }

    /**
     * A selected row uses main_tone for the title and shows the arrow. Other rows use text_gray
     * and hide the arrow as INVISIBLE, keeping its width. Clickability is not touched.
     */
    public void setEnable(boolean isSelect) {
        if (isSelect) {
            titleView.setTextColor(getResources().getColor(R.color.main_tone));
            navigationView.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.text_gray));
            navigationView.setVisibility(INVISIBLE);
        }
    }
}
