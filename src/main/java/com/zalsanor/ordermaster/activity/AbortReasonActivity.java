/*
 * Shows a paged pull-to-refresh list of abort reasons and, after the user confirms one, ends the
 * tracking identified by the intent's "gid" extra with that reason. requestDatas asks the service
 * for page mPage, and nextErrorListener turns each reply into adapter data and the mIsMore flag.
 * Both paths signal mHandler with PULL_TO_REFRESH_COMPLETE so the list stops refreshing. A
 * successful abort posts TaskCompleteEvent(true) on EventBus and closes the screen. Both listeners
 * are created inside init, so requestDatas and the item clicks depend on init having run.
 */
package com.zalsanor.ordermaster.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.AbortReasonAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.entity.AbortReasonEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.TaskCompleteEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AbortReasonActivity extends BaseListActivity {
    private List<AbortReasonEntity> entityList;
    private AbortReasonAdapter adapter;
    TopBarView topBarView;
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Tracking id read from the intent in init and sent unchanged with every abort request.
     */
    private String gid;
    private Handler mHandler;

    private SubscriberOnNextListener<HttpResult> nextListener;
    private SubscriberNextErrorListener<CommonDataEntity<List<AbortReasonEntity>>> nextErrorListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_abort_reason);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        // The handler is tied to this list view; PULL_TO_REFRESH_COMPLETE messages sent to it end
        // the refresh or load state.
        mHandler = new PullListActivityHandler(this, mPullToRefreshListView);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setDriverLine();

        adapter = new AbortReasonAdapter(this);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.doPullRefreshing(true, 50);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbortReasonEntity entity = (AbortReasonEntity) parent.getItemAtPosition(position);
                DialogUtils.showDialog(AbortReasonActivity.this, "确定终止跟单？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built again on each confirmation, so it always belongs to the reason
                        // that was just tapped.
                        nextListener = new SubscriberOnNextListener<HttpResult>() {
                            @Override
                            public void onNext(HttpResult httpResult) {
                                EventBus.getDefault().post(new TaskCompleteEvent(true));
                                finish();
                            }
                        };
                        // entity is captured from the tapped row, so the reason_id sent is the one
                        // the user confirmed.
                        TrackingsServiceImp.getInstance().abortTracking(new ProgressSubscriber<HttpResult>(nextListener, AbortReasonActivity.this), gid, entity.reason_id);
                    }
                }, "取消");
            }
        });

        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<AbortReasonEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<AbortReasonEntity>> taskEntityCommonDataEntity) {
                if (taskEntityCommonDataEntity != null) {
                    // Page 1 replaces the list, which covers a fresh pull-to-refresh; any later
                    // page is appended to what is already shown.
                    if (mPage == 1) {
                        entityList = taskEntityCommonDataEntity.object_t;
                    } else {
                        entityList.addAll(taskEntityCommonDataEntity.object_t);
                    }
                    PaginateMetaEntity paginateMetaEntity = taskEntityCommonDataEntity.paginate_meta;
                    // More pages remain while current_page is below total_pages: total_pages 3 and
                    // current_page 1 give 2 > 0, so true; current_page 3 gives 0, so false.
                    mIsMore = paginateMetaEntity.total_pages - paginateMetaEntity.current_page > 0;
                } else {
                    mIsMore = false;
                }
                // A null or empty result becomes a new empty list, so the adapter never receives
                // null.
                if (entityList == null || entityList.size() == 0) {
                    entityList = new ArrayList<>();
                }
                adapter.setList(entityList);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // On failure the list keeps its current content; only the refresh indicator is
                // stopped.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    @Override
    public void requestDatas() {
        // Replies go to nextErrorListener, which decides from mPage whether to replace or append.
        TrackingsServiceImp.getInstance().abortCause(new NoProgressSubscriber<CommonDataEntity<List<AbortReasonEntity>>>(nextErrorListener, this), mPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
