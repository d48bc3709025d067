/*
 * Full-screen white overlay with a centred loading frame that consumes touches. Every constructor
 * runs init, which inflates the layout, centres the content, requests focus and hides the soft
 * keyboard.
 */
package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.CommonUtils;

public class LoadingDialog extends RelativeLayout {

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    public LoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_bar, this, true);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_view);
        rl.setBackgroundResource(R.drawable.selector_loading_frame);

        this.setGravity(Gravity.CENTER);
        this.setEnabled(true);
        this.requestFocus();
        this.setBackgroundColor(Color.WHITE);
        hideSoftInput();
    }

    public void dismiss() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Passes this view to CommonUtils to close the soft keyboard; init calls it once at
     * construction.
     */
    public void hideSoftInput() {
        CommonUtils.hideSoftInput(getContext(), this);
    }
}
