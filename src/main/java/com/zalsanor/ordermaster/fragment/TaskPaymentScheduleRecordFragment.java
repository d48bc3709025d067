/*
 * Shows a paged, pull-to-refresh list of payment or invoice schedule records for one task. The
 * task status comes in through the constructor. After the fragment is recreated, it is read back
 * from a Gson string that onSaveInstanceState stored in the Bundle. requestDatas picks the payment
 * or invoice endpoint from the task type. A single listener built in onCreateView merges each
 * returned page into entityList and updates the adapter, the empty view and the refresh handler. A
 * TaskPaymentRecordEvent with isRefresh set clears the loaded flag and fetches again; the EventBus
 * registration lasts from onCreateView to onDestroyView.
 */
package com.zalsanor.ordermaster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskPaymentScheduleRecordAdapter;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.PaymentScheduleEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.TaskPaymentEvent;
import com.zalsanor.ordermaster.event.TaskPaymentRecordEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class TaskPaymentScheduleRecordFragment extends BaseListFragment{
    PullToRefreshListView listView;
    private TaskEntity taskEntity;
    private TaskPaymentScheduleRecordAdapter adapter;
    private PullListFragmentHandler mHandler;
    /**
     * Built once in onCreateView and handed to every ProgressSubscriber that requestDatas creates.
     */
    private SubscriberNextErrorListener<CommonDataEntity<List<PaymentScheduleEntity>>> nextErrorListener;
    private SubscriberOnNextListener<TrackingEntity> nextListener;
    /**
     * Rows gathered across pages: replaced on page 1 and appended to on later pages; the success
     * path turns a null list into an empty one.
     */
    private List<PaymentScheduleEntity> entityList;
    private AloneTaskStatusEntity taskStatusEntity;

    /**
     * Set once the view is inflated; requestDatas does nothing before that.
     */
    private boolean isPrepared;

    public TaskPaymentScheduleRecordFragment() {
    }

    /**
     * Keeps the whole status object rather than just its task, because requests need its gid and
     * this object is what gets saved to the Bundle.
     */
    public TaskPaymentScheduleRecordFragment(AloneTaskStatusEntity aloneTaskStatusEntity) {
        taskStatusEntity = aloneTaskStatusEntity;
        taskEntity = taskStatusEntity.task_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_produce_schedule_record, container, false);
        ButterKnife.bind(this, view);
        // Restores only when no entity came through the constructor, as after recreation through
        // the no-argument constructor; the JSON is written by onSaveInstanceState.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }
        // Paired with the unregister in onDestroyView, so refresh events are only received while
        // the view exists.
        EventBus.getDefault().register(this);
        isPrepared = true;
        mHandler = new PullListFragmentHandler(this, listView);
        mHandler.setEmptyViewContent("还没有进度记录哦");
        // Pull-up loading is off, but scrolling to the end loads more, which is how pages above 1
        // are reached.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new TaskPaymentScheduleRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new TaskPaymentScheduleRecordAdapter.DeleteRecordLinstener() {
            @Override
            public void onDelete(final PaymentScheduleEntity scheduleEntity) {
                DialogUtils.showDialog(getActivity(), "撤销", "撤消后此条记录将作废，确认撤销吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Returns early when the task has no type, the same guard
                                // requestDatas uses.
                                if (StringUtils.strIsEmpty(taskEntity.task_type)) return;
                                nextListener = new SubscriberOnNextListener<TrackingEntity>() {
                                    @Override
                                    public void onNext(TrackingEntity aloneTaskStatusEntity) {
                                        // Posts the returned tracking to other subscribers, then a
                                        // payment event flagged true, and only then drops the
                                        // entry locally and rebinds the adapter.
                                        EventBus.getDefault().post(aloneTaskStatusEntity);
                                        EventBus.getDefault().post(new TaskPaymentEvent(true));
                                        entityList.remove(scheduleEntity);
                                        adapter.setList(entityList);
                                    }
                                };
                            }
                        }, "取消");
            }
        });
        listView.doPullRefreshing(true, 50);
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<PaymentScheduleEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<PaymentScheduleEntity>> result) {
                if (result != null) {
                    // Page 1 replaces the list; later pages append, so a previous page must
                    // already have set entityList.
                    if (mPage == 1) {
                        entityList = result.object_t;
                    } else {
                        entityList.addAll(result.object_t);
                    }
                    PaginateMetaEntity paginateMetaEntity = result.paginate_meta;
                    // More pages remain while current_page is below total_pages, e.g. total 3 and
                    // current 2 give 1 > 0, true, while current 3 gives false.
                    mIsMore = paginateMetaEntity.total_pages - paginateMetaEntity.current_page > 0;
                } else {
                    mIsMore = false;
                }
                // A missing or empty list becomes an empty ArrayList, so the adapter and later
                // appends get a non-null list, and the empty view is shown.
                if (entityList == null || entityList.size() == 0) {
                    if (entityList == null) {
                        entityList = new ArrayList<>();
                    } else {
                        entityList.clear();
                    }
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                adapter.setList(entityList);
                // Marks the data as loaded, so requestDatas skips further calls until an event
                // resets the flag.
                hasLoadedOnce = true;
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // The loaded flag stays false here, so a later requestDatas call can retry.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        return view;
    }

    @Override
    public void requestDatas() {
        // Loads only when the view is ready, the fragment is visible and attached, and nothing has
        // been loaded since the last reset.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            if (StringUtils.strIsEmpty(taskEntity.task_type)) return;
            // The task type selects the endpoint; any other type sends no request.
            if (taskEntity.task_type.equals("payment_schedule")) {
                TrackingsServiceImp.getInstance().paymentProgress(
                        new ProgressSubscriber<>(nextErrorListener, getActivity()),
                        taskStatusEntity.gid, taskEntity.task_status_id, mPage);
            } else if (taskEntity.task_type.equals("invoice_schedule")) {
                TrackingsServiceImp.getInstance().invoiceProgress(
                        new ProgressSubscriber<>(nextErrorListener, getActivity()),
                        taskStatusEntity.gid, taskEntity.task_status_id, mPage);
            }
        }
    }

    @Subscribe
    public void onEvent(TaskPaymentRecordEvent taskProgressEvent) {
        // Clears the flag first, otherwise requestDatas would return without fetching.
        if (taskProgressEvent.isRefresh) {
            hasLoadedOnce = false;
            requestDatas();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON so onCreateView can rebuild the entity when the fragment is recreated
        // without constructor arguments.
        if (taskStatusEntity != null) {
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
