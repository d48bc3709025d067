/*
 * Lets the user pick a member as the person in charge or as the salesperson, chosen by the
 * intent's "type" of "0" or "1", from pages loaded through TrackingsServiceImp.gainMembers.
 * Gestures on the list become handler messages. The response listener merges each page into one
 * list, works out whether more pages remain, and signals PULL_TO_REFRESH_COMPLETE on success and
 * on error. Tapping a row posts a GainMembersEvent with the same type and the chosen member, then
 * finishes, and the search button opens SearchActivity in the matching mode. The activity stays
 * registered on EventBus from loadLayout to onDestroy, so a FinishActivityEvent naming this class
 * can close it.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskAssignAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectAssignActivity extends BaseListActivity {

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.pull_list_view)
    PullToRefreshListView mPullToRefreshListView;
    private Handler mHandler;
    private List<GainMembersEntity> gainMembersList;

    private SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>> nextErrorListener;
    private TaskAssignAdapter adapter;
    private String assignee_id, type;


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_assign);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        assignee_id = getIntent().getStringExtra("assignee_id");
        type = getIntent().getStringExtra("type");
        // type must be non-null, since equals is called on it; values other than "0" or "1" leave
        // the title unset here.
        if (type.equals("0")) {
            topBarView.setCenterTextView("选择负责人");
        } else if (type.equals("1")) {
            topBarView.setCenterTextView("选择销售");
        }
        mHandler = new PullListActivityHandler(this, mPullToRefreshListView);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setDriverLine();
        adapter = new TaskAssignAdapter(this);
        // The current assignee id reaches the adapter before any rows load.
        adapter.setAssignee_id(assignee_id);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.doPullRefreshing(true, 50);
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
                // The event carries this screen's type, so a receiver gets "0" or "1" back along
                // with the chosen member.
                EventBus.getDefault().post(new GainMembersEvent(type, entity));
                finish();
            }
        });
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<GainMembersEntity>>  gainMembersEntity) {
                if (gainMembersEntity != null) {
                    // Page 1 replaces the list and later pages append, so page 1 must have arrived
                    // before later pages are added.
                    if (mPage == 1) {
                        gainMembersList = gainMembersEntity.object_t;
                    } else {
                        gainMembersList.addAll(gainMembersEntity.object_t);
                    }
                    PaginateMetaEntity meta = gainMembersEntity.paginate_meta;
                    // More pages remain while total_pages exceeds current_page: 4 and 1 give true,
                    // 4 and 4 give false.
                    mIsMore = meta.total_pages - meta.current_page > 0;

                } else {
                    // A null response stops further loading but keeps the rows already shown.
                    mIsMore = false;
                }
                // A missing or empty list becomes a fresh ArrayList, so the adapter and later
                // addAll calls get a non-null list.
                if (gainMembersList == null || gainMembersList.size() == 0) {
                    gainMembersList = new ArrayList<>();
                }
                adapter.setList(gainMembersList);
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
        // mPage selects which page of members is requested, and the response goes to
        // nextErrorListener.
        TrackingsServiceImp.getInstance().gainMembers(new NoProgressSubscriber<>(nextErrorListener, this), mPage);
    }
    @OnClick(R.id.ll_search)
    public void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Picks the search mode that matches this screen's type; other types open SearchActivity
        // with no type extra.
        if (type.equals("0")) {
            intent.putExtra("type", SearchActivity.Search_HeadAssign);
        } else if (type.equals("1")) {
            intent.putExtra("type", SearchActivity.Search_SalerAssign);
        }
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Only events whose target equals this class's simple name, "SelectAssignActivity", close
        // this screen.
        if (event.getTarget().equals(getClass().getSimpleName())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in loadLayout, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
