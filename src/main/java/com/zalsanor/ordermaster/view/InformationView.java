/*
 * Row view showing a label, optional text, an optional icon and an optional navigation arrow,
 * configured from XML attributes and changeable later through setters. init reads the attributes,
 * inflates the layout into this view, has xUtils fill the annotated fields, then shows or hides
 * each part. When the clickable attribute is true, taps on the row reach the callback from
 * setOnClickCallback. The callback is read at tap time, so it may be set after construction.
 */
package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InformationView extends RelativeLayout {

    private View rootView;
    private String label_text;
    private String content_text;
    private Integer content_icon;
    private boolean has_clickable;
    private OnClickCallback onClickCallback;

    public InformationView(Context context) {
        this(context, null);
    }

    public InformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by position in the styleable array rather than by generated
        // constants, so reordering that declaration changes which value each field receives.
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.InformationView, defStyleAttr, 0);
        label_text = tArray.getString(3);
        content_text = tArray.getString(1);
        // A default of 0 means no icon attribute, and the image is then hidden below.
        content_icon = tArray.getResourceId(0, 0);
        has_clickable = tArray.getBoolean(2, false);
        tArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_information, this, true);
        // The annotated fields stay null until this injection, so every view update below must
        // come after it.
        x.view().inject(this, rootView);

        // Without a label attribute the layout's own label text stays.
        if (!StringUtils.strIsEmpty(label_text)) {
            labelTextView.setText(label_text);
        }
        if (!StringUtils.strIsEmpty(content_text)) {
            contentTextView.setVisibility(VISIBLE);
            contentTextView.setText(content_text);
        } else {
            contentTextView.setVisibility(GONE);
        }
        if (content_icon != 0) {
            contentImageView.setVisibility(VISIBLE);
            contentImageView.setImageResource(content_icon);
        } else {
            contentImageView.setVisibility(GONE);
        }
        if (has_clickable) {
            navigationImageView.setVisibility(VISIBLE);
            // inflate with attachToRoot true returns this view, so the listener covers the whole
            // row.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCallback != null) {
                        onClickCallback.onClick(v);
                    }
                }
            });
        } else {
            navigationImageView.setVisibility(GONE);
        }

    }

    public void setLabelTextView(String label) {
        labelTextView.setText(label);
    }

    /**
     * Shows the text view even for null or empty content, whereas init hides it for empty content.
     */
    public void setContentTextView(String content) {
        contentTextView.setVisibility(VISIBLE);
        contentTextView.setText(content);
    }

    public void setContentImageView(String imageUrl) {
        contentImageView.setVisibility(VISIBLE);
        // Glide loads the image asynchronously into the content image view, tied to this view's
        // context.
        Glide.with(getContext()).load(imageUrl).into(contentImageView);
    }

    public void setNavigationImageViewVisibility(int visibility) {
        navigationImageView.setVisibility(visibility);
    }

    @ViewInject(R.id.tv_label)
    TextView labelTextView;

    @ViewInject(R.id.tv_content)
    TextView contentTextView;

    @ViewInject(R.id.iv_navigation)
    ImageView navigationImageView;

    @ViewInject(R.id.iv_content)
    ImageView contentImageView;

    public interface OnClickCallback {
        void onClick(View view);
    }

    /**
     * Has effect only when the clickable attribute was true, since the click listener is attached
     * only then.
     */
    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}
