package com.zalsanor.ordermaster.view.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;

/**
 * Vertical container around a scrollable view T with a refresh header above and a load footer
 * below, both kept out of sight by negative padding. Pulling down at the top shows the header and
 * releasing past its height calls onPullDownToRefresh; pulling up at the bottom does the same with
 * the footer and onPullUpToRefresh (when pull loading is on). The owner ends a refresh with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Refresh callbacks. isOnStart is true when the refresh was started by code
     * (doPullRefreshing), false when the user pulled.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView, boolean isOnStart);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // Finger travel per pixel of header travel, so the pull feels resistant.
    private static final float OFFSET_RADIO = 2.5f;
    private static final long SCROLL_DURATION = 200;

    private OnRefreshListener<T> mRefreshListener;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mIsBeingDragged;
    private float mLastMotionY = -1;
    private int mTouchSlop;
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    private ValueAnimator mScrollAnimator;

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // The content gets the whole visible height; header and footer sit in the negative padding.
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
        setPadding(0, -mHeaderHeight, 0, -mFooterHeight);
    }

    /**
     * Builds the view that scrolls inside this container.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the content shows its top, so a pull down can start.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * True when the content shows its bottom, so a pull up can start.
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * Loading the next page when the content is scrolled to its end; subclasses that support it
     * override this.
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * Puts a view (e.g. an empty-list message) over the content; its visibility is the caller's.
     */
    public void setEmptyView(View emptyView) {
        mRefreshableViewWrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Starts a refresh from code after delayMillis: the header is shown (when pull refresh is on)
     * and onPullDownToRefresh is called with isOnStart true.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullDownState = ILoadingLayout.State.REFRESHING;
                mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
                if (mPullRefreshEnabled) {
                    smoothScrollTo(-mHeaderHeight, smoothScroll ? SCROLL_DURATION : 0);
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this, true);
                }
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            mFooterLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    /**
     * With false the footer says there is no more data and pulling up loads nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        if (!hasMoreData) {
            mPullUpState = ILoadingLayout.State.NO_MORE_DATA;
            mFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
        } else if (mPullUpState == ILoadingLayout.State.NO_MORE_DATA) {
            mPullUpState = ILoadingLayout.State.RESET;
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    protected boolean hasMoreData() {
        return mPullUpState != ILoadingLayout.State.NO_MORE_DATA;
    }

    /**
     * Starts loading the next page: the footer shows the loading state and onPullUpToRefresh is
     * called.
     */
    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                if (Math.abs(deltaY) > mTouchSlop || getScrollY() != 0) {
                    mLastMotionY = event.getY();
                    if (mPullRefreshEnabled && isReadyForPullDown()) {
                        mIsBeingDragged = getScrollY() < 0 || deltaY > 0.5f;
                    } else if (mPullLoadEnabled && isReadyForPullUp()) {
                        mIsBeingDragged = getScrollY() > 0 || deltaY < -0.5f;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                handled = mIsBeingDragged;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                if (mPullRefreshEnabled && getScrollY() <= 0 && isReadyForPullDown()) {
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (mPullLoadEnabled && getScrollY() >= 0 && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    handled = true;
                    if (getScrollY() < 0) {
                        if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                        }
                        smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0, SCROLL_DURATION);
                    } else if (getScrollY() > 0) {
                        if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                        }
                        smoothScrollTo(isPullLoading() ? mFooterHeight : 0, SCROLL_DURATION);
                    }
                }
                break;
        }
        return handled;
    }

    // Moves the header by delta pixels (positive = down), never below the resting position.
    private void pullHeaderLayout(float delta) {
        int newScrollY = Math.min(0, getScrollY() - (int) delta);
        scrollTo(0, newScrollY);
        int pulled = -newScrollY;
        if (!isPullRefreshing()) {
            mPullDownState = pulled > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
        mHeaderLayout.onPull(mHeaderHeight == 0 ? 0 : (float) pulled / mHeaderHeight);
    }

    // Moves the footer by delta pixels (negative = up), never above the resting position.
    private void pullFooterLayout(float delta) {
        int newScrollY = Math.max(0, getScrollY() - (int) delta);
        scrollTo(0, newScrollY);
        if (!isPullLoading() && hasMoreData()) {
            mPullUpState = newScrollY > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
        mFooterLayout.onPull(mFooterHeight == 0 ? 0 : (float) newScrollY / mFooterHeight);
    }

    private void smoothScrollTo(int newScrollY, long duration) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (duration <= 0 || getScrollY() == newScrollY) {
            scrollTo(0, newScrollY);
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), newScrollY);
        mScrollAnimator.setDuration(duration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /**
     * Header or footer strip: a spinner and a hint that follows the state.
     */
    static class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final boolean isHeader;
        private final int contentSize;
        private final ProgressBar progressBar;
        private final TextView hintView;
        private State mState = State.NONE;

        LoadingLayout(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            contentSize = (int) (50 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            content.addView(progressBar);
            hintView = new TextView(context);
            hintView.setTextColor(context.getResources().getColor(R.color.text_gray));
            hintView.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
            content.addView(hintView);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentSize));
            setState(State.RESET);
        }

        /**
         * The hint fades in as the pull reaches the strip's height.
         */
        @Override
        public void onPull(float scale) {
            hintView.setAlpha(Math.min(1f, scale));
        }

        @Override
        public void setState(State state) {
            mState = state;
            progressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
            hintView.setAlpha(1f);
            switch (state) {
                case RELEASE_TO_REFRESH:
                    hintView.setText(isHeader ? "松开刷新" : "松开加载更多");
                    break;
                case REFRESHING:
                    hintView.setText("正在加载...");
                    break;
                case NO_MORE_DATA:
                    hintView.setText("没有更多数据了");
                    break;
                default:
                    hintView.setText(isHeader ? "下拉刷新" : "上拉加载更多");
                    break;
            }
        }

        @Override
        public State getState() {
            return mState;
        }

        @Override
        public int getContentSize() {
            return contentSize;
        }
    }
}
