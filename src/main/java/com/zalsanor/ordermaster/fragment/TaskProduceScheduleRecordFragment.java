/*
 * Shows a task's progress records as a paged list with loading on scroll. The task comes from the
 * constructor or from Gson JSON saved in onSaveInstanceState. onCreateView sets up the list, the
 * handler, the adapter with its delete confirmation and the result listener, then starts a pull
 * refresh. requestDatas fetches the current page mPage through produceProgress, guarded by flags
 * from BaseListFragment. A TaskProduceRecordEvent with isRefresh clears hasLoadedOnce so the list
 * can load again.
 */
package com.zalsanor.ordermaster.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskProduceScheduleRecordAdapter;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProduceScheduleEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.TaskProduceEvent;
import com.zalsanor.ordermaster.event.TaskProduceRecordEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class TaskProduceScheduleRecordFragment extends BaseListFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.list_view)
    PullToRefreshListView listView;

    private boolean isPrepared;

    private AloneTaskStatusEntity taskStatusEntity;
    private TaskEntity taskEntity;
    private TaskProduceScheduleRecordAdapter adapter;
    /**
     * The records of all pages loaded so far, in page order.
     */
    private List<ProduceScheduleEntity> entityList;

    private PullListFragmentHandler mHandler;
    private SubscriberOnNextListener<TrackingEntity> nextListener;
    /**
     * Receives both the paged result and failures; requestDatas hands it to each
     * ProgressSubscriber.
     */
    private SubscriberNextErrorListener<CommonDataEntity<List<ProduceScheduleEntity>>> nextErrorListener;


    public TaskProduceScheduleRecordFragment() {
    }

    /**
     * @explain 设置任务进度
     */
    @SuppressLint("ValidFragment")
    public TaskProduceScheduleRecordFragment(AloneTaskStatusEntity taskStatusEntity) {
        this.taskStatusEntity = taskStatusEntity;
        this.taskEntity = taskStatusEntity.task_status;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_produce_schedule_record, container, false);
        ButterKnife.bind(this, view);
        // Restores only when the no-argument constructor was used, reading the key written by
        // onSaveInstanceState.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        isPrepared = true;
        // The handler owns the empty view and ends the refresh state when PULL_TO_REFRESH_COMPLETE
        // arrives.
        mHandler = new PullListFragmentHandler(this, listView);
        mHandler.setEmptyViewContent("还没有进度记录哦");
        // Pull-up loading is turned off; more pages load when the list is scrolled to its end.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();

        adapter = new TaskProduceScheduleRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new TaskProduceScheduleRecordAdapter.DeleteRecordLinstener() {
            @Override
            public void onDelete(ProduceScheduleEntity produceScheduleEntity) {
                // Asks for confirmation before the record is revoked.
                DialogUtils.showDialog(getActivity(), "撤销", "撤消后此条记录将作废，确认撤销吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextListener = new SubscriberOnNextListener<TrackingEntity>() {
                            @Override
                            public void onNext(TrackingEntity entity) {
                                EventBus.getDefault().post(entity);
                                //更新进度统计
                                EventBus.getDefault().post(new TaskProduceEvent(true));
                                //更新进度记录
                                entityList.remove(produceScheduleEntity);
                                adapter.setList(entityList);
                            }
                        };
                    }
                }, "取消");
            }
        });
        listView.doPullRefreshing(true, 50);
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ProduceScheduleEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<ProduceScheduleEntity>> entity) {
                if (entity != null) {
                    // Page 1 replaces the list and later pages append to it, so entityList must
                    // already hold page 1 before page 2 arrives.
                    if (mPage == 1) {
                        entityList = entity.object_t;
                    } else {
                        entityList.addAll(entity.object_t);
                    }
                    // 判断分页，是否加载更多  true可以
                    PaginateMetaEntity paginateMetaEntity = entity.paginate_meta;
                    // More pages remain while current_page is below total_pages, e.g. 3 and 2 give
                    // true and 3 and 3 give false.
                    mIsMore = (paginateMetaEntity.total_pages - paginateMetaEntity.current_page > 0) ? true
                            : false;
                } else {
                    // A null response stops further page loads.
                    mIsMore = false;
                }

                // An empty result shows the empty view with its "还没有进度记录哦" text; a null list gets
                // the same treatment.
                if (entityList == null || entityList.size() == 0) {
                    if (entityList != null) {
                        entityList.clear();
                    }
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                adapter.setList(entityList);
                // Later requestDatas calls are skipped until a refresh event clears this flag.
                hasLoadedOnce = true;
                // 结束列表的刷新状态
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // On failure hasLoadedOnce stays false, so the next requestDatas call that passes
                // the other checks tries again.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        return view;
    }

    @Override
    public void requestDatas() {
        // Requires a created view, a visible and added fragment, and no earlier successful load.
        if (!isPrepared || !isVisible || hasLoadedOnce || !isAdded()) {
            return;
        }

        TrackingsServiceImp.getInstance().produceProgress(new ProgressSubscriber<>(nextErrorListener,
                getActivity()), taskStatusEntity.gid, taskEntity.task_status_id, mPage);
    }

    /*** 进度更新会更新此页面**/
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(TaskProduceRecordEvent event) {
        if (event.isRefresh) {
            // The flag is cleared first because requestDatas returns early while it is set; the
            // request still runs only if the fragment is visible and added.
            hasLoadedOnce = false;
            requestDatas();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (taskStatusEntity != null) {
            // Saved as JSON under the same key that onCreateView restores.
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
