package com.zalsanor.ordermaster.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.zalsanor.ordermaster.fragment.BaseListFragment;

/**
 * Runs the paging of a BaseListFragment's IRecyclerView: a pull at the top loads page 1, reaching
 * the footer loads the next page while mIsMore, and doComplete ends either. Whether a load really
 * starts is up to the fragment's requestDatas, whose loaded-once guard it clears first. It installs the app's
 * refresh header and load-more footer on the list.
 */
public class RecyclerViewFragmentHandler extends Handler {
    private static final int PULL_DOWN_TO_REFRESH = 0;
    private static final int PULL_UP_TO_REFRESH = 1;

    private BaseListFragment fragment;
    private IRecyclerView iRecyclerView;
    private IRecyclerviewLoadMoreFooterView footerView;

    /**
     * fragment must be a BaseListFragment.
     */
    public RecyclerViewFragmentHandler(Fragment fragment, IRecyclerView iRecyclerView) {
        this.fragment = (BaseListFragment) fragment;
        this.iRecyclerView = iRecyclerView;
        footerView = new IRecyclerviewLoadMoreFooterView(iRecyclerView.getContext());
        iRecyclerView.setRefreshHeaderView(new IRecyclerviewRefreshHeaderView(iRecyclerView.getContext()));
        iRecyclerView.setLoadMoreFooterView(footerView);
        iRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendEmptyMessage(PULL_DOWN_TO_REFRESH);
            }
        });
        iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendEmptyMessage(PULL_UP_TO_REFRESH);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PULL_DOWN_TO_REFRESH:
                fragment.mPage = 1;
                // A pull asks for fresh data, past the fragment's loaded-once guard.
                fragment.hasLoadedOnce = false;
                fragment.requestDatas();
                break;
            case PULL_UP_TO_REFRESH:
                if (fragment.mIsMore) {
                    footerView.setStatus(IRecyclerviewLoadMoreFooterView.Status.LOADING);
                    fragment.mPage++;
                    fragment.hasLoadedOnce = false;
                    fragment.requestDatas();
                } else {
                    footerView.setStatus(IRecyclerviewLoadMoreFooterView.Status.THE_END);
                }
                break;
        }
    }

    /**
     * Ends the refresh or page load that is running.
     */
    public void doComplete() {
        iRecyclerView.setRefreshing(false);
        footerView.setStatus(IRecyclerviewLoadMoreFooterView.Status.GONE);
    }
}
