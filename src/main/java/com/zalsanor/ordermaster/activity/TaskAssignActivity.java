/*
 * Lets the user pick a new assignee for one task. Pages of members come from gainMembers in
 * requestDatas, and each page either replaces or extends gainMembersList. A blank "无" entry is
 * kept at the top of the list. The handler is told the load finished whether it succeeded or
 * failed. Tapping a row sends alterAssignee for that member, and on success the screen posts
 * refresh and result events and then closes. Registering with EventBus in loadLayout is paired
 * with unregistering in onDestroy, so a FinishActivityEvent can close the screen from elsewhere.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskAssignAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务-指派
 */
public class TaskAssignActivity extends BaseListActivity {

    TopBarView topBarView;

    PullToRefreshListView mPullToRefreshListView;
    /**
     * Receives PULL_TO_REFRESH_COMPLETE after every load result, both on success and on error.
     */
    private Handler mHandler;

    private TaskAssignAdapter adapter;
    /**
     * Holds every page loaded so far: page 1 replaces it and later pages append to it.
     */
    private List<GainMembersEntity> gainMembersList;
    private SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>> nextErrorListener;
    /**
     * Rebuilt on each row tap so that it captures the member tapped that time.
     */
    private SubscriberOnNextListener<TrackingEntity> nextListener;
    private String gid;
    /**
     * Comes from the "task_status_id" extra; it is sent to alterAssignee and forwarded to search
     * under the key "taskId".
     */
    private String taskId;
    private String assigneeId;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_assign);
        // Must happen before any event can be delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        assigneeId = getIntent().getStringExtra("assignee_id");
        gid = getIntent().getStringExtra("gid");
        taskId = getIntent().getStringExtra("task_status_id");

        mHandler = new PullListActivityHandler(this, mPullToRefreshListView);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setDriverLine();
        adapter = new TaskAssignAdapter(TaskAssignActivity.this);
        // The current assignee id from the launching intent, handed to the adapter.
        adapter.setAssignee_id(assigneeId);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.doPullRefreshing(true, 50);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GainMembersEntity entity = (GainMembersEntity) parent.getItemAtPosition(position);
                nextListener = new SubscriberOnNextListener<TrackingEntity>() {
                    @Override
                    public void onNext(TrackingEntity trackingEntity) {
                        // Three events go out in this order: a refresh for this gid, the chosen
                        // member, then the updated tracking from the server. The screen closes
                        // only after all three are posted.
                        EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                        EventBus.getDefault().post(entity);
                        EventBus.getDefault().post(trackingEntity);
                        finish();
                    }
                };
                // The blank "无" row has member_id "", so tapping it sends an empty assignee id.
                TrackingsServiceImp.getInstance().alterAssignee(new ProgressSubscriber<>(nextListener, TaskAssignActivity.this), gid, taskId, entity.member_id);
            }
        });
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<GainMembersEntity>> entity) {
                if (entity != null) {
                    // A fresh load has mPage 1 and replaces the list; any other page appends to
                    // what is already there.
                    if (mPage == 1) {
                        gainMembersList = entity.object_t;
                    } else {
                        gainMembersList.addAll(entity.object_t);
                    }
                    PaginateMetaEntity paginateMetaEntity = entity.paginate_meta;
                    // More pages remain while current_page is below total_pages: page 2 of 5 gives
                    // true, while page 5 of 5 gives false.
                    mIsMore = paginateMetaEntity.total_pages - paginateMetaEntity.current_page > 0;
                } else {
                    // A null response stops further paging but still falls through, so the list is
                    // non-null and has the blank entry.
                    mIsMore = false;
                }
                if (gainMembersList == null) {
                    gainMembersList = new ArrayList<>();
                }
                // 列表首项不是"无"时插入一个空指派人选项
                if (gainMembersList.isEmpty() || !StringUtils.strIsEmpty(gainMembersList.get(0).member_id)) {
                    // Reached when the list is empty or when index 0 is a real member. Later pages
                    // append to a list whose index 0 is already this blank entry, so it is never
                    // added twice, and an empty result still shows "无".
                    GainMembersEntity no = new GainMembersEntity();
                    no.member_id = "";
                    no.name = "无";
                    gainMembersList.add(0, no);
                }
                adapter.setList(gainMembersList);
                // The error path sends the same message, so every load ends the refresh in the
                // same way.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    /**
     * Runs when the ll_search view is clicked, as wired in TaskAssignActivity_ViewBinding. It
     * opens SearchActivity in task-assign mode with this task's gid and taskId.
     */
    public void search() {
        Intent search = new Intent(this, SearchActivity.class);
        search.putExtra("type", SearchActivity.Search_TaskAssign);
        search.putExtra("gid", gid);
        search.putExtra("taskId", taskId);
        startActivity(search);
    }

    @Override
    public void requestDatas() {
        // Requests the page held in mPage; the results arrive in nextErrorListener.
        TrackingsServiceImp.getInstance().gainMembers(new NoProgressSubscriber<>(nextErrorListener, this), mPage);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Closes only when the event is marked finish and its target equals this class's simple
        // name, "TaskAssignActivity".
        if (event != null && event.isFinish() && event.getTarget().equals(getClass().getSimpleName()))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
