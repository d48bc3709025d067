package com.zalsanor.ordermaster.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zalsanor.ordermaster.fragment.BaseListFragment;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

/**
 * Runs the paging of a BaseListFragment's pull list. Message 0 (pull down) loads page 1, message 1
 * (pull up) loads the next page while mIsMore, message 2 (load finished) ends the refresh and
 * shows whether more pages remain. Whether a load really starts is up to the fragment's
 * requestDatas, whose loaded-once guard it clears first. It also holds the list's empty view.
 */
public class PullListFragmentHandler extends Handler {
    private static final int PULL_DOWN_TO_REFRESH = 0;
    private static final int PULL_UP_TO_REFRESH = 1;
    private static final int PULL_TO_REFRESH_COMPLETE = 2;

    private BaseListFragment fragment;
    private PullToRefreshListView listView;
    private EmptyViewForList emptyView;

    /**
     * fragment must be a BaseListFragment. The list's refresh listener is set to send messages 0
     * and 1 here.
     */
    public PullListFragmentHandler(Fragment fragment, PullToRefreshListView listView) {
        this.fragment = (BaseListFragment) fragment;
        this.listView = listView;
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView, boolean isOnStart) {
                sendEmptyMessage(PULL_DOWN_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                    fragment.mPage++;
                    fragment.hasLoadedOnce = false;
                    fragment.requestDatas();
                } else {
                    listView.onPullUpRefreshComplete();
                    listView.setHasMoreData(false);
                }
                break;
            case PULL_TO_REFRESH_COMPLETE:
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                listView.setHasMoreData(fragment.mIsMore);
                PullListActivityHandler.refreshList(listView.getRefreshableView());
                break;
        }
    }

    public void setEmptyViewContent(String content) {
        getEmptyView().setContent(content);
    }

    public void setEmptyViewVisible(int visibility) {
        getEmptyView().setVisibility(visibility);
    }

    // Made on first use and laid over the list, hidden until shown.
    private EmptyViewForList getEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyViewForList(listView.getContext());
            emptyView.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
        }
        return emptyView;
    }
}
