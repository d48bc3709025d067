/*
 * Implements IRecyclerView's RefreshTrigger callbacks to drive an icon and a status line through a
 * pull. onStart stores the header height, and onMove rotates the icon in proportion to the pull
 * and swaps the hint at that height. onRefresh starts an endless spin. onComplete stops the spin,
 * and onReset also stops it and turns the icon back upright.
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

import com.aspsine.irecyclerview.RefreshTrigger;
import com.zalsanor.ordermaster.R;

/**
 * Refresh header of an IRecyclerView: the icon turns with the pull and spins while refreshing,
 * and the text tells whether releasing will refresh.
 */
public class IRecyclerviewRefreshHeaderView extends FrameLayout implements RefreshTrigger {
    ImageView rotateView;
    TextView descView;

    /**
     * Header height taken in onStart; onMove divides by it and treats 0 as no rotation.
     */
    private int mHeight;
    private Animation rotateAnimation;

    public IRecyclerviewRefreshHeaderView(Context context) {
        this(context, null);
    }

    public IRecyclerviewRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerviewRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_irecyclerview_refresh_header, this, true);
        ButterKnife.bind(this, rootView);
        // Same 800 ms constant-speed endless turn as the load-more footer, shared by every
        // refresh.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        mHeight = headerHeight;
        descView.setText("下拉刷新");
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // Moves reported after the gesture has finished are ignored, leaving the last angle and
        // text in place.
        if (finished) {
            return;
        }
        // A full turn over the header's height.
        rotateView.setRotation(mHeight > 0 ? 360f * moved / mHeight : 0);
        // Example: with mHeight 200, moved 100 turns the icon 180 degrees and keeps the pull hint,
        // while moved 200 or more reaches a full turn and shows the release hint.
        descView.setText(moved >= mHeight ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefresh() {
        descView.setText("正在刷新...");
        rotateView.startAnimation(rotateAnimation);
    }

    /**
     * Left empty: the spin starts in onRefresh, not when the finger lifts.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        // The icon keeps its last angle after the spin stops; only onReset sets it back to 0.
        rotateView.clearAnimation();
        descView.setText("刷新完成");
    }

    @Override
    public void onReset() {
        rotateView.clearAnimation();
        rotateView.setRotation(0);
        descView.setText("下拉刷新");
    }
}
