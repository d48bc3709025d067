package com.zalsanor.ordermaster.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

/**
 * Runs the paging of a BaseListActivity's pull list. Message 0 (pull down) loads page 1, message 1
 * (pull up) loads the next page while mIsMore, message 2 (load finished) ends the refresh and
 * shows whether more pages remain. It also holds the list's empty view.
 */
public class PullListActivityHandler extends Handler {
    private static final int PULL_DOWN_TO_REFRESH = 0;
    private static final int PULL_UP_TO_REFRESH = 1;
    private static final int PULL_TO_REFRESH_COMPLETE = 2;

    private BaseListActivity activity;
    private PullToRefreshListView listView;
    private EmptyViewForList emptyView;

    /**
     * activity must be a BaseListActivity. The list's refresh listener is set to send messages 0
     * and 1 here.
     */
    public PullListActivityHandler(Activity activity, PullToRefreshListView listView) {
        this.activity = (BaseListActivity) activity;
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
                activity.mPage = 1;
                activity.requestDatas();
                break;
            case PULL_UP_TO_REFRESH:
                if (activity.mIsMore) {
                    activity.mPage++;
                    activity.requestDatas();
                } else {
                    listView.onPullUpRefreshComplete();
                    listView.setHasMoreData(false);
                }
                break;
            case PULL_TO_REFRESH_COMPLETE:
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                listView.setHasMoreData(activity.mIsMore);
                refreshList(listView.getRefreshableView());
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
            emptyView.setVisibility(android.view.View.GONE);
            listView.setEmptyView(emptyView);
        }
        return emptyView;
    }

    /**
     * Shows rows that were added with TAdapter.setList(list, false) during the load.
     */
    static void refreshList(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
