package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.NotificationsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.SysNoteDetailsActivity;
import com.zalsanor.ordermaster.adapter.NotificationAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.NoticeEntity;
import com.zalsanor.ordermaster.entity.NoticeInfoEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.NotificationEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Paged list of system notices that also keeps the unread badge on the parent tab up to date.
 */
public class SysNoteFragment extends BaseListFragment {
    PullToRefreshListView listView;

    private PullListFragmentHandler mHandler;
    private NotificationAdapter adapter;
    private SubscriberOnNextListener<HttpResult> nextListener;
    private SubscriberNextErrorListener<NoticeEntity> nextErrorListener;
    private List<NoticeInfoEntity> noticeInfoList;
    private int dynamicSysCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so each view registers
        // once.
        EventBus.getDefault().register(this);
        init();
        nextErrorListener = new SubscriberNextErrorListener<NoticeEntity>() {
            @Override
            public void onNext(NoticeEntity t) {
                if (t != null) {
                    // Updates the global all-read flag from every loaded page.
                    AppConfig.is_all_read = t.is_all_read;
                    dynamicSysCount = t.unread_count;
                    freshRedPoint();
                    if (mPage == 1){
                        noticeInfoList = t.object_t;
                    } else {
                        // Appending needs the list from page 1 to be non-null.
                        noticeInfoList.addAll(t.object_t);
                    }
                    PaginateMetaEntity paginate_meta = t.paginate_meta;
                    mIsMore = (paginate_meta.total_pages - paginate_meta.current_page) > 0;
                } else {
                    mIsMore = false;
                }
                if (noticeInfoList == null || noticeInfoList.size() == 0) {
                    if (noticeInfoList != null) {
                        noticeInfoList.clear();
                    }
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                adapter.setList(noticeInfoList);
                hasLoadedOnce = true;
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        return view;
    }

    public void init() {
        mHandler = new PullListFragmentHandler(this, listView);
        mHandler.setEmptyViewContent("还没有收到任何系统公告");

        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new NotificationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.doPullRefreshing(true, 50);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final NoticeInfoEntity entity = (NoticeInfoEntity) parent.getItemAtPosition(position);
                // Unread notices are marked on the server. The local copy changes only after the
                // call succeeds, but the detail screen opens right away either way.
                if (!entity.read) {
                    nextListener = new SubscriberOnNextListener<HttpResult>() {
                        @Override
                        public void onNext(HttpResult httpResult) {
                            for (NoticeInfoEntity info : noticeInfoList) {
                                // Matching is by id, so every entry with that id is marked read.
                                if (info.id.equals(entity.id)) {
                                    info.read = true;
                                }
                            }
                            adapter.setList(noticeInfoList);
                            dynamicSysCount--;
                            freshRedPoint();
                        }
                    };
                    NotificationsServiceImp.getInstance().markReaded(new NoProgressSubscriber<HttpResult>(nextListener, getActivity()), entity.id);
                }
                Intent intent = new Intent(getActivity(), SysNoteDetailsActivity.class);
                intent.putExtra("note_entity", entity);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestDatas() {
        // Unlike the other list fragments, this gate has no isPrepared check.
        if (isVisible && !hasLoadedOnce && isAdded()) {
            NotificationsServiceImp.getInstance().getSysNotices(new NoProgressSubscriber<NoticeEntity>(nextErrorListener, getActivity()), mPage);
        }
    }

    /**
     * The parent fragment must be a MessageFragment, or the cast throws.
     */
    private void freshRedPoint() {
        ((MessageFragment) getParentFragment()).setTabBadge(2, dynamicSysCount);
    }

    @Subscribe
    public void onEvent(NotificationEvent notificationEvent) {
        // All three must hold. A notification that is not a refresh leaves the list and badge as
        // they are, and a tab not yet shown has no list to flag.
        if (notificationEvent.getIsAllRead().equals("1") && notificationEvent.isRefresh() && noticeInfoList != null) {
            for (NoticeInfoEntity entity: noticeInfoList) {
                entity.read = true;
            }
            adapter.setList(noticeInfoList);
            // The count is cleared locally without a server request.
            dynamicSysCount = 0;
            freshRedPoint();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
