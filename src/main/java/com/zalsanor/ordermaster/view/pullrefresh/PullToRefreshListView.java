/*
 * Adapts the pull container to a ListView. It builds the list, reports when the first or last row
 * is fully shown, and mirrors the base's pull-up state onto a loading row placed inside the list.
 * This class is also the list's scroll listener, so coming to rest at the end calls startLoading,
 * which the base turns into onPullUpToRefresh. The owner then calls onPullUpRefreshComplete and
 * setHasMoreData, which reset the row or mark it as finished.
 */
package com.zalsanor.ordermaster.view.pullrefresh;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalsanor.ordermaster.R;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a loading row is added at the end of
 * the list and reaching it loads the next page (onPullUpToRefresh), until setHasMoreData(false).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Assigned in createRefreshableView, which the base constructor calls before this class's
     * constructor body runs. The field has no initializer, so the value set there is kept.
     */
    private ListView mListView;
    /**
     * Null until scroll loading is first turned on. It is kept after being turned off, so the same
     * row is added back later.
     */
    private LoadingLayout mLoadMoreFooterLayout;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        // Rows have no divider until setDriverLine.
        mListView.setDivider(null);
        mListView.setOnScrollListener(this);
        return mListView;
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        mListView.setSelection(position);
    }

    /**
     * Separates the rows with a one-pixel line.
     */
    public void setDriverLine() {
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.main_line)));
        mListView.setDividerHeight(1);
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        // Without this check, turning scroll loading on twice would add the footer row twice.
        if (isScrollLoadEnabled() == scrollLoadEnabled) {
            return;
        }
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new LoadingLayout(getContext(), false);
            }
            // The row has no data and is not selectable, so tapping it fires no item click.
            mListView.addFooterView(mLoadMoreFooterLayout, null, false);
        } else if (mLoadMoreFooterLayout != null) {
            mListView.removeFooterView(mLoadMoreFooterLayout);
        }
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // The base only updates the pull footer outside the list; the in-list row is updated here.
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // A row already marked NO_MORE_DATA keeps that text instead of being reset.
        if (mLoadMoreFooterLayout != null && hasMoreData()) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        // While a load runs, the row keeps showing loading. The fragment handler calls
        // onPullUpRefreshComplete first, so a following setHasMoreData(false) does reach the row.
        if (mLoadMoreFooterLayout != null && !isPullLoading()) {
            mLoadMoreFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListAdapter adapter = mListView.getAdapter();
        // An empty or unlaid list counts as being at its edge, so an empty list can still be
        // pulled.
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        View lastChild = mListView.getChildAt(mListView.getChildCount() - 1);
        // The count includes the loading row once it is added. Example: 20 rows plus the loading
        // row give a count of 21, so position 20 must be visible with its bottom inside the bottom
        // padding.
        return mListView.getLastVisiblePosition() >= adapter.getCount() - 1
                && lastChild.getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads once the list comes to rest at (or flings to) its end.
        if (isScrollLoadEnabled() && hasMoreData() && !isPullRefreshing()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            // startLoading ignores calls while a load is running, so repeated idle events start
            // only one load.
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
