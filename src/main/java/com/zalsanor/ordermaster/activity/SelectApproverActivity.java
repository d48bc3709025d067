/*
 * Lists members to choose an approver from, loading them for the current page through
 * OrdersServiceImp.chooseApprover, and closes after a pick. Pull-down and pull-up gestures become
 * messages for the PullListActivityHandler. The response listener fills the TaskAssignAdapter and
 * signals PULL_TO_REFRESH_COMPLETE on success and on error. Tapping a row posts a GainMembersEvent
 * tagged "2" with that member on the default EventBus, then finishes.
 */
package com.zalsanor.ordermaster.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskAssignAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectApproverActivity extends BaseListActivity {

    @BindView(R.id.pull_list_view)
    PullToRefreshListView mPullToRefreshListView;
    private Handler mHandler;
    private List<GainMembersEntity> gainMembersList;

    private SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>> nextErrorListener;
    private TaskAssignAdapter adapter;
    private String assignee_id;


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_approver);
    }

    @Override
    public void init() {
        // The current assignee id is handed to the adapter before any rows arrive.
        assignee_id = getIntent().getStringExtra("assignee_id");
        mHandler = new PullListActivityHandler(this, mPullToRefreshListView);
        // Pull-up loading is off and scroll loading is on, so reaching the end of the list is what
        // asks for more.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setDriverLine();
        adapter = new TaskAssignAdapter(this);
        adapter.setAssignee_id(assignee_id);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.doPullRefreshing(true, 50);
        // The listener turns pull-down and pull-up gestures into PULL_DOWN_TO_REFRESH and
        // PULL_UP_TO_REFRESH messages for mHandler.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView, boolean immediate) {
                mHandler.sendEmptyMessage(PULL_DOWN_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mHandler.sendEmptyMessage(PULL_UP_TO_REFRESH);
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GainMembersEntity entity = (GainMembersEntity) parent.getItemAtPosition(position);
                // Posts the chosen member tagged "2", then closes the picker; subscribers receive
                // the choice through the event and not through a result intent.
                EventBus.getDefault().post(new GainMembersEvent("2", entity));
                finish();
            }
        });
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<GainMembersEntity>> gainMembersEntity) {
                // Each response replaces the whole list whatever mPage is; a null response keeps
                // the rows already shown.
                if (gainMembersEntity != null) {
                    gainMembersList = gainMembersEntity.object_t;
                    adapter.setList(gainMembersList);
                }
                // Sent on success and on error alike, so mHandler can end the refresh state in
                // both cases.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    @Override
    public void requestDatas() {
        // mPage selects the page, and the NoProgressSubscriber is built with nextErrorListener,
        // which receives the response.
        OrdersServiceImp.getInstance().chooseApprover(new NoProgressSubscriber<>(nextErrorListener, this), mPage);
    }
}
