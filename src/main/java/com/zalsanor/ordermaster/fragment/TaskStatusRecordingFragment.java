/*
 * Shows one task's status record: a prompt message, a list of statuses, the assignee and a due or
 * completion date, with editing gated by "1" permission flags on the loaded task status. The data
 * comes from the constructor or, after recreation, from a Gson string saved by
 * onSaveInstanceState. onCreateView binds the views, restores that state, registers on the default
 * EventBus and then runs initViews and setListener. initViews also reruns whenever a fresh task
 * status replaces the stored one, so it rewrites each view rather than assuming a blank layout.
 * EventBus carries tracking results outward and a chosen assignee inward.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.TaskAssignActivity;
import com.zalsanor.ordermaster.adapter.TaskStatusRecordingAdapter;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskStatusRecordingFragment extends BaseFragment {

    ScrollListView listView;
    TextView promptMessageView;
    InformationSelectView taskHeadView;
    InformationDateView taskDueToView;

    private boolean isPrepared;
    private TaskStatusRecordingAdapter adapter;
    /**
     * Server record holding the permission flags, gid and prompt. taskEntity is always its
     * task_status field, and the two are replaced together.
     */
    private AloneTaskStatusEntity taskStatusEntity;
    private TaskEntity taskEntity;
    /**
     * Last assignee chosen through an EventBus event. When set, it takes precedence over
     * taskEntity.assignee_id in taskHead.
     */
    private GainMembersEntity membersEntity;
    private SubscriberOnNextListener<List<ConditionLastEntity>> statusShowListener;
    private SubscriberOnNextListener<TrackingEntity> statusChangeListener;
    private SubscriberOnNextListener<TrackingEntity> dueDateListener;
    /**
     * Rows currently shown in the list: either the server's selectable statuses or a single entry
     * for the current status.
     */
    private List<ConditionLastEntity> entityList;

    public TaskStatusRecordingFragment() {
        super();
    }

    public TaskStatusRecordingFragment(AloneTaskStatusEntity statusEntity) {
        taskStatusEntity = statusEntity;
        taskEntity = statusEntity.task_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_status_recording, container, false);
        ButterKnife.bind(this, view);
        // Restores only when nothing was passed in, reading the same key that onSaveInstanceState
        // writes.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        isPrepared = true;
        initViews();
        setListener();
        return view;
    }

    @Override
    public void requestDatas() {
        if (!isPrepared || !isVisible || hasLoadedOnce || isAdded()) {
            return;
        }
    }

    private void initViews() {
        // Without both entities nothing is filled in, which is the case for the no-argument
        // constructor when no saved state restores them.
        if (taskStatusEntity == null || taskEntity == null) return;
        // The prompt is shown only when it is non-empty, and is hidden otherwise, so a refresh
        // clears an earlier message.
        if (!StringUtils.strIsEmpty(taskStatusEntity.prompt_message)){
            promptMessageView.setVisibility(View.VISIBLE);
            promptMessageView.setText(taskStatusEntity.prompt_message);
        }else {
            promptMessageView.setVisibility(View.GONE);
        }
        // Created once and reused, so reruns of initViews only replace the list contents.
        if (adapter == null) {
            adapter = new TaskStatusRecordingAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        // When the task is editable and task-permitted, the selectable statuses are fetched from
        // the server. Otherwise a read-only single row is built locally.
        if (taskStatusEntity.is_edit.equals("1") && taskStatusEntity.task_popedom.equals("1")) {
            statusShowListener = new SubscriberOnNextListener<List<ConditionLastEntity>>() {
                @Override
                public void onNext(List<ConditionLastEntity> entities) {
                    entityList = entities;
                    adapter.setStatus(taskEntity.status);
                    adapter.setList(entityList);
                }
            };
            TrackingsServiceImp.getInstance().taskStatusShow(new ProgressSubscriber<List<ConditionLastEntity>>(statusShowListener, getActivity()));
        } else {
            entityList = new ArrayList<>();
            ConditionLastEntity entity = new ConditionLastEntity();
            entity.value = taskEntity.status;
            // Known codes get a display label. Any other status leaves the label unset while value
            // still holds the raw code; for example, "completing" yields a row with value
            // "completing" and the second label.
            if (taskEntity.status.equals("incomplete")) {
                entity.label = "未开始";
            }else if (taskEntity.status.equals("completing")) {
                entity.label = "进行中";
            }else  if (taskEntity.status.equals("completed")) {
                entity.label = "已完成";
            }else if (taskEntity.status.equals("abort")) {
                entity.label = "跳过";
            }
            entityList.add(entity);
            adapter.setList(entityList);
        }
        if (taskStatusEntity.member_popedom.equals("1")) {
            taskHeadView.setArrowVisible(View.VISIBLE);
        } else {
            taskHeadView.setArrowVisible(View.GONE);
        }
        // An empty name leaves whatever the view already shows, including a name set by an earlier
        // event.
        if (!StringUtils.strIsEmpty(taskEntity.assignee_name)) {
            taskHeadView.setContent(taskEntity.assignee_name);
        }
        // Both finished states show the completion date. An open task shows its due date, or a
        // placeholder text when none is set.
        if (taskEntity.status.equals("completed") || taskEntity.status.equals("abort")) {
            taskDueToView.setTitle("任务完成日期");
            taskDueToView.setContent(taskEntity.completed_at);
        } else {
            taskDueToView.setTitle("任务截止日期");
            if (!StringUtils.strIsEmpty(taskEntity.due_at)) {
                taskDueToView.setContent(taskEntity.due_at);
            }else {
                taskDueToView.setContent("无");

            }
        }
            // With due-date permission, a date picked in the view is sent through alterDueAt with
            // the gid and task_status_id, and the returned tracking entity is posted on the
            // EventBus. Without that permission the row is locked.
            if (taskStatusEntity.due_popedom.equals("1")){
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
        }else {
                taskDueToView.setArrowVisible(View.GONE);
                taskDueToView.setmClickable(false);
        }

    }

    /**
     * Bound as the click target of the assignee row. It does nothing unless member permission is
     * "1"; otherwise it opens the assign screen with the gid, the task_status_id and the current
     * assignee id.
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

    /**
     * When a row is tapped with both edit flags at "1", the tapped entry is read and a listener is
     * prepared. Its onNext marks that entry's value as the status, repaints the list, posts the
     * tracking result, and then reloads the task status to rerun initViews with the new data.
     */
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (taskStatusEntity.is_edit.equals("1") && taskStatusEntity.task_popedom.equals("1")) {
                    final ConditionLastEntity entity = (ConditionLastEntity) adapterView.getItemAtPosition(i);
                    statusChangeListener = new SubscriberOnNextListener<TrackingEntity>() {
                        @Override
                        public void onNext(TrackingEntity trackingEntity) {
                            adapter.setStatus(entity.value);
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(trackingEntity);
                            final SubscriberOnNextListener listener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
                                @Override
                                public void onNext(AloneTaskStatusEntity entity) {
                                    taskStatusEntity = entity;
                                    taskEntity = taskStatusEntity.task_status;
                                    initViews();
                                }
                            };
                            TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(listener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id, taskEntity.task_type);
                        }
                    };
                }
            }
        });
    }

    /**
     * Keeps the member from a GainMembersEntity event and shows its name. A null event is ignored.
     */
    @Subscribe
    public void onEvent(GainMembersEntity entity) {
        if (entity != null) {
            membersEntity = entity;
            taskHeadView.setContent(membersEntity.name);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under the key that onCreateView reads back. Nothing is written when no
        // entity was loaded.
        if (taskStatusEntity != null) {
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroy();
        // Stops event delivery once the view is gone, matching the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
