/*
 * Shows one type of notification as a paged pull-to-refresh list. The type string is set at
 * construction and is kept across recreation through saved state. requestDatas fetches a page once
 * the fragment is visible. The response replaces or extends the list, updates the unread counts
 * and pushes them to the parent MessageFragment's tab badges. Tapping a row marks it read on the
 * server and opens its detail screen, and a mark-all-read NotificationEvent flags every row read.
 */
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
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.adapter.NotificationAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.NoticeEntity;
import com.zalsanor.ordermaster.entity.NoticeInfoEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.NotificationEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationFragment extends BaseListFragment {

    PullToRefreshListView listView;

    /**
     * "0" is activity notices, "1" is task notices and "2" is system notes. The type picks the
     * empty-view text, the server query and the count that drops when a row is read.
     */
    private String noticeType;
    private NotificationAdapter adapter;
    private PullListFragmentHandler mHandler;
    private List<NoticeInfoEntity> noticeInfoList;
    private SubscriberOnNextListener<HttpResult> nextListener;
    /**
     * These are the unread counts from the latest response. They drop locally as rows are read and
     * are set to zero by a mark-all-read event.
     */
    private int taskNoticeCount;
    private int dynamicNoticeCount;
    private SubscriberNextErrorListener<NoticeEntity> nextErrorListener;

    public NotificationFragment() {
    }

    /**
     * MessageFragment uses this constructor. A fragment the system recreates comes back through
     * the no-argument constructor, so onCreateView restores noticeType from saved state.
     */
    public NotificationFragment(String noticeType) {
        this.noticeType = noticeType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);
        // EventBus rejects a second registration of the same subscriber, so this call is paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        if (noticeType == null && savedInstanceState != null) {
            noticeType = savedInstanceState.getString("noticeType");
        }

        // init calls equals on noticeType, so it must run after the restore above.
        init();

        nextErrorListener = new SubscriberNextErrorListener<NoticeEntity>() {
            @Override
            public void onNext(NoticeEntity voucherListEntity) {
                Logger.e("csh", "===>" + new Gson().toJson(voucherListEntity));
                if (voucherListEntity != null) {
                    AppConfig.is_all_read = voucherListEntity.is_all_read;
                    taskNoticeCount = voucherListEntity.unread_task_notifications_count;
                    dynamicNoticeCount = voucherListEntity.unread_activity_notifications_count;
                    freshRedPoint();

                    // Page 1 replaces the list, as on a refresh, and later pages append to the
                    // list built so far.
                    if (mPage == 1) {
                        noticeInfoList = voucherListEntity.object_t;
                    } else {
                        noticeInfoList.addAll(voucherListEntity.object_t);
                    }
                    PaginateMetaEntity mPaginateMeta = voucherListEntity.paginate_meta;
                    // More pages exist while the current page is behind the total. For example,
                    // total 3 and current 1 gives 2, so scrolling loads more, while current 3
                    // gives 0 and paging stops.
                    mIsMore = (mPaginateMeta.total_pages - mPaginateMeta.current_page) > 0;
                } else {
                    mIsMore = false;
                }

                // A null or empty result shows the empty view. In every case the adapter receives
                // the list and the refresh indicator is stopped.
                if (noticeInfoList == null || noticeInfoList.size() == 0) {
                    if (noticeInfoList != null) {
                        noticeInfoList.clear();
                    }
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                adapter.setList(noticeInfoList);
                // Marks this page as loaded, so later requestDatas calls skip the fetch.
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
        if (noticeType.equals("0")) {//动态通知
            mHandler.setEmptyViewContent("还没有收到任何动态通知");
        } else if (noticeType.equals("1")) {//任务通知
            mHandler.setEmptyViewContent("还没有收到任何任务通知");
        } else if (noticeType.equals("2")) {
            mHandler.setEmptyViewContent("还没有收到任何系统公告");
        }
        // Paging works by scrolling to the end rather than pulling up, and doPullRefreshing starts
        // the first refresh once the list is set up.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new NotificationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.doPullRefreshing(true, 50);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeInfoEntity entity = (NoticeInfoEntity) parent.getItemAtPosition(position);
                // Only an unread row causes a server call. On success every row with the same
                // notification_id is flagged read and this type's count drops by one, while type
                // "2" changes neither count.
                if (!entity.read) {
                    nextListener = new SubscriberOnNextListener<HttpResult>() {
                        @Override
                        public void onNext(HttpResult httpResult) {
                            for (NoticeInfoEntity model : noticeInfoList) {
                                if (model.notification_id.equals(entity.notification_id)) {
                                    model.read = true;
                                }
                            }
                            adapter.setList(noticeInfoList);
                            if (noticeType.equals("0")) {
                                dynamicNoticeCount--;
                            } else if (noticeType.equals("1")) {
                                taskNoticeCount--;
                            }
                            freshRedPoint();
                        }
                    };
                    NotificationsServiceImp.getInstance().markReaded(new NoProgressSubscriber<>(nextListener, getActivity()), entity.notification_id);
                }

                // Navigation does not wait for the mark-read reply. A row whose is_deleted is
                // anything other than "0" only shows a toast.
                if (entity.is_deleted.equals("0")) {
                    Intent intent = new Intent(getActivity(), DocuBreifActivity.class);
                    intent.putExtra("leftText", "消息");
                    intent.putExtra("gid", entity.gid);
                    startActivity(intent);
                } else {
                    T.showShort(getActivity(), "该跟单已被删除");
                }
            }
        });
    }

    @Override
    public void requestDatas() {
        Logger.e("csh", this.noticeType + "===> requestDatas");
        // Fetches only when the fragment is visible, attached and not yet loaded, so returning to
        // a loaded tab does not fetch again.
        if (isVisible && !hasLoadedOnce && isAdded()) {
            NotificationsServiceImp.getInstance().getNotices(new NoProgressSubscriber<>(nextErrorListener, getActivity()), mPage, noticeType);
        }
    }

    private void freshRedPoint() {
        // Each instance writes both badges from its own counts, so whichever page last got a
        // response or handled a read decides what both tabs show.
        MessageFragment fragment = (MessageFragment) this.getParentFragment();
        fragment.setTabBadge(0, taskNoticeCount);
        fragment.setTabBadge(1, dynamicNoticeCount);

    }

    @Subscribe
    public void onEvent(NotificationEvent event) {
        // Only refresh-flagged mark-all-read events apply, and only once noticeInfoList holds a
        // page-1 response: a tab not yet shown has no rows to flag.
        if (event.getIsAllRead().equals("1") && event.isRefresh() && noticeInfoList != null) {
            for (NoticeInfoEntity model : noticeInfoList) {
                model.read = true;
            }
            adapter.setList(noticeInfoList);
            taskNoticeCount = 0;
            dynamicNoticeCount = 0;
            freshRedPoint();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("noticeType", noticeType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
