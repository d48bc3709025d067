/*
 * Shows a pricing task: the assignee, a due or completion date, a price count and, when the task
 * allows it, a row that opens the price entry screen for the latest price. State arrives through
 * the constructor or from a Gson string restored from saved instance state. onCreateView binds the
 * views, restores state, registers on the default EventBus and runs initViews. A RefreshDataEvent
 * aimed at this class reloads the task status from the server and reruns initViews, and a
 * GainMembersEntity event updates the shown assignee.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.AddPriceActivity_new;
import com.zalsanor.ordermaster.activity.TaskAssignActivity;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class TaskToPriceFragment extends BaseFragment {

    InformationSelectView taskHeadView;
    InformationDateView taskDueToView;
    TextView contentView;
    LinearLayout toPriceLayout;

    private boolean isPrepared;
    /**
     * Carries the permission flags, gid and last_price_id. taskEntity is always its task_status,
     * and both are replaced together.
     */
    private AloneTaskStatusEntity taskStatusEntity;
    private TaskEntity taskEntity;
    private GainMembersEntity membersEntity;
    private SubscriberOnNextListener<AloneTaskStatusEntity> taskStatusListener;
    private SubscriberOnNextListener<TrackingEntity> dueDateListener;

    public TaskToPriceFragment() {
        super();
    }

    public TaskToPriceFragment(AloneTaskStatusEntity statusEntity) {
        taskStatusEntity = statusEntity;
        taskEntity = statusEntity.task_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_to_price, container, false);
        ButterKnife.bind(this, view);
        // Only fills state when nothing came through the constructor, using the key that
        // onSaveInstanceState writes.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }
        EventBus.getDefault().register(this);
        isPrepared = true;
        initViews();
        return view;
    }

    @Override
    public void requestDatas() {
        if (!isPrepared || !isVisible || hasLoadedOnce || isAdded()) {
            return;
        }
    }

    private void initViews() {
        // Both entities are needed. Without a constructor argument or saved state, the view stays
        // as inflated.
        if (taskStatusEntity == null || taskEntity == null) return;
        // An empty price count leaves the text view unchanged.
        if (!StringUtils.strIsEmpty(taskEntity.price_count)) {
            contentView.setText(taskEntity.price_count);
        }
        if (taskStatusEntity.member_popedom.equals("1")) {
            taskHeadView.setArrowVisible(View.VISIBLE);
        } else {
            taskHeadView.setArrowVisible(View.GONE);
        }
        if (!StringUtils.strIsEmpty(taskEntity.assignee_name)) {
            taskHeadView.setContent(taskEntity.assignee_name);
        }
        // With due-date permission, a newly picked date goes to alterDueAt with the gid and
        // task_status_id, and the server's tracking entity is posted on the EventBus.
        if (taskStatusEntity.due_popedom.equals("1")) {
            taskDueToView.setArrowVisible(View.VISIBLE);
            taskDueToView.setmClickable(true);
            taskDueToView.setContentChangedListener(new InformationDateView.ContentChangedListener() {
                @Override
                public void onChanged(String content) {
                    dueDateListener = new SubscriberOnNextListener<TrackingEntity>() {
                        @Override
                        public void onNext(TrackingEntity entity) {
                            EventBus.getDefault().post(entity);
                        }
                    };
                    TrackingsServiceImp.getInstance().alterDueAt(new ProgressSubscriber<TrackingEntity>(dueDateListener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id, content);
                }
            });
        } else {
            taskDueToView.setArrowVisible(View.GONE);
            taskDueToView.setmClickable(false);
        }
        // Unlike the status recording fragment, only "completed" switches to the completion date,
        // and an empty due_at leaves the content as it was.
        if (taskEntity.status.equals("completed")) {
            taskDueToView.setTitle("任务完成日期");
            taskDueToView.setContent(taskEntity.completed_at);
        } else {
            taskDueToView.setTitle("任务截止日期");
            if (!StringUtils.strIsEmpty(taskEntity.due_at)) {
                taskDueToView.setContent(taskEntity.due_at);
            }
        }
        // The price row appears only when to_price is exactly "1". Tapping it opens the price
        // screen with come_from set to "isPrice" and item_id set to the record's last_price_id.
        if (!StringUtils.strIsEmpty(taskEntity.to_price) && "1".equals(taskEntity.to_price)) {
            toPriceLayout.setVisibility(View.VISIBLE);
            toPriceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AddPriceActivity_new.class);
                    intent.putExtra("come_from", "isPrice");
                    intent.putExtra("item_id", taskStatusEntity.last_price_id);
                    startActivity(intent);
                }
            });
        }else {
            toPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Click target of the assignee row. With member permission "1" it opens the assign screen,
     * passing the member chosen by the last event if there is one, or else the task's own
     * assignee_id.
     */
    public void taskHead() {
        if (taskStatusEntity.member_popedom.equals("1")) {
            Intent intent = new Intent(getActivity(), TaskAssignActivity.class);
            intent.putExtra("gid", taskStatusEntity.gid);
            intent.putExtra("task_status_id", taskEntity.task_status_id);
            if (membersEntity != null) {
                intent.putExtra("assignee_id", membersEntity.member_id);
            } else {
                intent.putExtra("assignee_id", taskEntity.assignee_id);
            }
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(GainMembersEntity entity) {
        // Null events are ignored. The member is kept so that taskHead passes its id next time.
        if (entity != null) {
            membersEntity = entity;
            taskHeadView.setContent(membersEntity.name);
        }
    }

    @Subscribe
    public void onEvent(RefreshDataEvent dataEvent) {
        // Only events flagged for refresh whose target equals this class's simple name,
        // "TaskToPriceFragment", are handled, so senders must use that exact string.
        if (dataEvent.isRefresh() && dataEvent.getTarget().equals(getClass().getSimpleName())) {
            taskStatusListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
                @Override
                public void onNext(AloneTaskStatusEntity entity) {
                    taskStatusEntity = entity;
                    taskEntity = taskStatusEntity.task_status;
                    initViews();
                }
            };
            // The reload uses gid, task_status_id and task_type from the current record, so one
            // must already be loaded. The result replaces both entities and rebuilds the views.
            TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(taskStatusListener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id, taskEntity.task_type);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (taskStatusEntity != null) {
            // Serialized under the same key that onCreateView restores from.
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroy();
        // Ends EventBus delivery along with the view, balancing the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
