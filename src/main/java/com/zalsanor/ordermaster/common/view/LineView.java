/*
 * A white divider row. It inflates view_line into this LinearLayout and reads one integer from the
 * LineView styleable as a left inset in dp. It applies that inset as left padding converted to
 * pixels through DensityUtils. The context is kept so that setPaddingLeft can repeat the
 * conversion later.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.DensityUtils;

public class LineView extends LinearLayout {

    private View rootView;

    private Integer paddingLeft;

    private Context context;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.white));
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineView, defStyleAttr, 0);
        // The value is read as a plain integer, not a dimension, so it is treated as dp. The
        // default of 0 leaves padding alone.
        paddingLeft = typedArray.getInteger(0, 0);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_line, this, true);
        ButterKnife.bind(this, rootView);
        // Only positive values apply; 0 or a negative value keeps the layout's own padding. When
        // applied, top, right and bottom padding are set to 0.
        if (paddingLeft > 0) {
            rootView.setPadding(DensityUtils.dp2px(context, paddingLeft), 0, 0, 0);
        }
    }

    /**
     * Unlike init, this always overwrites the padding, including for 0, which clears every side.
     */
    public void setPaddingLeft(int paddingLeft) {
        rootView.setPadding(DensityUtils.dp2px(context, paddingLeft), 0, 0, 0);
    }
}
