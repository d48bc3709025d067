/*
 * Inflates its layout, binds the icon and text, and builds one endless rotation. setStatus is the
 * only way to change what shows. Each setStatus call first stops the spin, so only LOADING keeps
 * it running.
 */
package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;

/**
 * Load-more footer of an IRecyclerView: empty while idle, a spinning icon while the next page
 * loads, and a closing line once there are no more pages.
 */
public class IRecyclerviewLoadMoreFooterView extends FrameLayout {
    ImageView rotateView;
    TextView descView;

    /**
     * Built once in the constructor and reused by every LOADING, so no animation is allocated per
     * page.
     */
    private Animation rotateAnimation;

    public enum Status {
        GONE, LOADING, THE_END
    }

    public IRecyclerviewLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public IRecyclerviewLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerviewLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_irecyclerview_load_more_footer, this, true);
        ButterKnife.bind(this, rootView);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // A freshly made footer starts with both children hidden and shows nothing until loading
        // begins.
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        // Cleared first so that switching from LOADING to THE_END or GONE stops the spin; a
        // repeated LOADING restarts it from zero degrees.
        rotateView.clearAnimation();
        switch (status) {
            case LOADING:
                rotateView.setVisibility(VISIBLE);
                rotateView.startAnimation(rotateAnimation);
                descView.setVisibility(VISIBLE);
                descView.setText("正在加载...");
                break;
            case THE_END:
                rotateView.setVisibility(View.GONE);
                descView.setVisibility(VISIBLE);
                descView.setText("没有更多了");
                break;
            // GONE hides both children, while the footer view's own visibility is left unchanged.
            // A null status throws NullPointerException at the switch.
            default:
                rotateView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                break;
        }
    }
}
