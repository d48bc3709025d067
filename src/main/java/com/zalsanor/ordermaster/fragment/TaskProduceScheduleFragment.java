/*
 * Shows a task's production progress statistics. The task comes from an AloneTaskStatusEntity
 * passed to the constructor or restored from saved state. initViews fills the prompt message, the
 * assignee row and the due-date row, then loads per-product progress into
 * ProduceScheduleTaskAdapter through produceStatusShow. Permission flags on the entity, each
 * compared with "1", decide whether products, assignee and due date can be edited. While its view
 * exists the fragment listens on EventBus: a GainMembersEntity updates the shown assignee, and a
 * TaskProduceEvent with isRefresh refetches the task status and runs initViews again.
 */
package com.zalsanor.ordermaster.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.TaskAssignActivity;
import com.zalsanor.ordermaster.adapter.ProduceScheduleTaskAdapter;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.ProductBasicInfoEntity;
import com.zalsanor.ordermaster.entity.ProductDetailEntity;
import com.zalsanor.ordermaster.entity.ProductSpecsEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.TaskProduceEvent;
import com.zalsanor.ordermaster.event.TaskProduceRecordEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @explain 任务进度的进度统计
 */
@Deprecated
public class TaskProduceScheduleFragment extends BaseFragment {

    /**
     * These view fields are package-private so TaskProduceScheduleFragment_ViewBinding can assign
     * them during ButterKnife.bind.
     */
    ScrollListView listView;
    TextView promptMessageView;
    InformationSelectView taskHeadView;
    InformationDateView taskDueToView;
    TextView showOrHiddenView;

    /**
     * Set once the view is inflated; requestDatas returns early until then.
     */
    private boolean isPrepared;

    /**
     * taskStatusEntity carries the gid and permission flags, and taskEntity is always its
     * task_status; every place that replaces one also replaces the other (constructor, state
     * restore, updateDate).
     */
    private AloneTaskStatusEntity taskStatusEntity;
    private TaskEntity taskEntity;
    private ProduceScheduleTaskAdapter adapter;
    private List<ProductDetailEntity> entityList;
    /**
     * Replaced by a new EditText each time showProduceUpdate opens the dialog.
     */
    private EditText editText;
    private String addCount;

    private SubscriberOnNextListener<ProductSpecsEntity> statusShowListener;
    private SubscriberOnNextListener<TrackingEntity> recordListener;
    private SubscriberOnNextListener<TrackingEntity> dueDateListener;

    /**
     * Whether product specs are currently shown; flipped only by showOrHidden.
     */
    private boolean isShow;

    /**
     * Rebuilt on every progress load from the products' file paths, so it can hold fewer entries
     * than entityList.
     */
    private List<AttachmentEntity> attachments;
    /**
     * The assignee last received over EventBus; when set, taskHead passes its member_id instead of
     * taskEntity.assignee_id.
     */
    private GainMembersEntity membersEntity;

    public TaskProduceScheduleFragment() {
    }

    /**
     *@explain 设置任务进度
     */
    @SuppressLint("ValidFragment")
    public TaskProduceScheduleFragment(AloneTaskStatusEntity taskStatusEntity) {
        // Reads task_status immediately, so a null argument throws NullPointerException here.
        this.taskStatusEntity = taskStatusEntity;
        this.taskEntity = taskStatusEntity.task_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_produce_schedule, container, false);
        ButterKnife.bind(this, view);
        // Restores only when the no-argument constructor was used; the key and JSON form match
        // onSaveInstanceState.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }
        // Registered once per view creation and paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        isPrepared = true;
        initViews();
        return view;
    }

    @Override
    public void requestDatas() {
        if (!isPrepared || !isVisible || hasLoadedOnce ||!isAdded()) {
            return ;
        }


    }

    private void initViews() {
        // Without a task nothing is filled in and no request is made, so the views keep their
        // layout defaults.
        if (taskStatusEntity == null || taskEntity == null) {
            return;
        }

        if (!StringUtils.strIsEmpty(taskStatusEntity.prompt_message)) {
            promptMessageView.setVisibility(View.VISIBLE);
            promptMessageView.setText(taskStatusEntity.prompt_message);
        } else {
            promptMessageView.setVisibility(View.GONE);
        }

        // Created only once; initViews runs again after each updateDate, and reusing the adapter
        // keeps the same list binding and AddCountLinstener instead of creating new ones.
        if (adapter == null) {
            adapter = new ProduceScheduleTaskAdapter(getActivity());
            adapter.setListener(new ProduceScheduleTaskAdapter.AddCountLinstener() {
                @Override
                public void addCount(ProductBasicInfoEntity info) {
                    showProduceUpdate(info);
                }
            });
            listView.setAdapter(adapter);
        }

        // Rows are editable only when both task_popedom and is_edit are "1"; the equals calls
        // throw if either field is null.
        if (taskStatusEntity.task_popedom.equals("1") && taskStatusEntity.is_edit.equals("1")) {
            adapter.setRight(true);
        } else {
            adapter.setRight(false);
        }

        statusShowListener = new SubscriberOnNextListener<ProductSpecsEntity>() {
            @Override
            public void onNext(ProductSpecsEntity entity) {
                entityList = entity.object_t;
                adapter.setList(entityList);
                attachments = new ArrayList<>();
                for (ProductDetailEntity entity1 : entityList) {
                    AttachmentEntity attachment = new AttachmentEntity();
                    if (!StringUtils.strIsEmpty(entity1.basic_info.file_path)) {
                        // The name is the text after the last slash and the type is the text after
                        // the last dot, e.g. "img/a/spec.pdf" gives name "spec.pdf" and
                        // content_type "pdf"; a name without a dot becomes its own content_type
                        // because lastIndexOf returns -1.
                        String name = entity1.basic_info.file_path.substring(entity1.basic_info.file_path.lastIndexOf("/") + 1);
                        attachment.name = name;
                        attachment.url = entity1.basic_info.file_path;
                        // Paths starting with "https" are used as they are; any other path is
                        // appended to IApplication.Base_Image_Url.
                        attachment.url_new = entity1.basic_info.file_path.startsWith("https") ?
                                entity1.basic_info.file_path : IApplication.Base_Image_Url + entity1.basic_info.file_path;
                        attachment.popedom = "1";
                        attachment.is_permission = "0";
                        attachment.content_type = attachment.name.substring(attachment.name.lastIndexOf(".") + 1);
                        attachments.add(attachment);
                    }
                }
                adapter.setAttachments(attachments);
            }
        };
        // Runs on every initViews call, so each refresh through updateDate also reloads the
        // product list.
        getOrUpdateProduce();

        // The arrow appears under the same member_popedom check that taskHead uses to allow
        // opening the assign screen.
        if (taskStatusEntity.member_popedom.equals("1")) {
            taskHeadView.setArrowVisible(View.VISIBLE);
        } else {
            taskHeadView.setArrowVisible(View.GONE);
        }
        //任务负责人
        if (!StringUtils.strIsEmpty(taskEntity.assignee_name)) {
            // An empty assignee name leaves the row's existing content unchanged.
            taskHeadView.setContent(taskEntity.assignee_name);
        }

        // With due_popedom "1" a picked date is sent through alterDueAt along with gid and
        // task_status_id, and the returned TrackingEntity is posted on EventBus.
        if (taskStatusEntity.due_popedom.equals("1")) {
            taskDueToView.setArrowVisible(View.VISIBLE);
            taskDueToView.setmClickable(true);
            taskDueToView.setContentChangedListener(new InformationDateView.ContentChangedListener() {
                @Override
                public void onChanged(String dataTime) {
                    dueDateListener = new SubscriberOnNextListener<TrackingEntity>() {
                        @Override
                        public void onNext(TrackingEntity entity) {
                            EventBus.getDefault().post(entity);
                        }
                    };
                    TrackingsServiceImp.getInstance().alterDueAt(new ProgressSubscriber<TrackingEntity>(dueDateListener, getActivity()),
                            taskStatusEntity.gid, taskEntity.task_status_id, dataTime);
                }
            });
        } else {
            taskDueToView.setArrowVisible(View.GONE);
            taskDueToView.setmClickable(false);
        }

        // Completed tasks show completed_at under a completion title; otherwise due_at is shown,
        // or "无" when it is empty.
        if (taskEntity.status.equals("completed")) {
            taskDueToView.setTitle("任务完成日期");
            taskDueToView.setContent(taskEntity.completed_at);
        } else {
            taskDueToView.setTitle("任务截止日期");
            if (!StringUtils.strIsEmpty(taskEntity.due_at)) {
                taskDueToView.setContent(taskEntity.due_at);
            } else {
                taskDueToView.setContent("无");
            }
        }
    }

    /**
     * 任务负责人
     */
    public void taskHead() {
        // Does nothing without member permission; the current assignee id is passed along with gid
        // and task_status_id.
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
     * 显示 隐藏产品规格
     */
    public void showOrHidden() {
        // Each tap flips isShow, tells the adapter, redraws the rows and sets the label to the
        // opposite action.
        if (!isShow) {
            isShow = true;
            adapter.setShowSpecs(true);
            adapter.notifyDataSetChanged();
            showOrHiddenView.setText("隐藏产品规格");
        } else {
            isShow = false;
            adapter.setShowSpecs(false);
            adapter.notifyDataSetChanged();
            showOrHiddenView.setText("显示产品规格");
        }
    }


    /**
     * 获取产品进度统计
     */
    private void getOrUpdateProduce() {
        // The result is delivered to statusShowListener, so that field must be set before this is
        // called.
        TrackingsServiceImp.getInstance().produceStatusShow(new ProgressSubscriber<ProductSpecsEntity>(statusShowListener, getActivity()),
                taskStatusEntity.gid, taskEntity.task_status_id);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(GainMembersEntity membersEntity) {
        // Null events are ignored; keeping the entity means a later taskHead passes the newly
        // chosen member_id.
        if (membersEntity != null) {
            this.membersEntity = membersEntity;
            taskHeadView.setContent(this.membersEntity.name);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(TaskProduceEvent event) {
        // Events with isRefresh false are ignored.
        if (event.isRefresh) {
            updateDate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Gson JSON under "taskStatusEntity", which onCreateView reads back after
        // recreation.
        if (taskStatusEntity != null) {
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view means no event handler touches views that are no longer
        // bound.
        EventBus.getDefault().unregister(this);
    }

    //更新数据
    private void updateDate() {
        // On success both entity fields are replaced and initViews runs again, which redraws every
        // row and refetches product progress.
        SubscriberOnNextListener<AloneTaskStatusEntity> listener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity entity) {
                taskStatusEntity = entity;
                taskEntity = taskStatusEntity.task_status;
                initViews();
            }
        };
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(listener, getActivity())
                , taskStatusEntity.gid, taskEntity.task_status_id, taskEntity.task_type);
    }

    //弹出完成数输入框
    private void showProduceUpdate(ProductBasicInfoEntity info) {
        // A fresh EditText is built each time because an Android View can only have one parent,
        // and the previous dialog may still hold the old one.
        initEditText();
        DialogUtils.showDialog(getActivity(), "进度记录", "请填写产品 " + info.name + " 本次"
                + taskEntity.name + "完成数", editText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored.
                addCount = editText.getText().toString();
                if (!StringUtils.strIsEmpty(addCount)) {
                    recordListener = new SubscriberOnNextListener<TrackingEntity>() {
                        @Override
                        public void onNext(TrackingEntity entity) {
                            EventBus.getDefault().post(entity);
                            //更新进度记录
                            EventBus.getDefault().post(new TaskProduceRecordEvent(true));
                            //更新进度统计
                            updateDate();
                        }
                    };
                }
            }
        }, "取消");
        // Opens the soft keyboard as soon as the dialog is shown.
        KeyboardUtils.openKeybord(getActivity());
    }


    private void initEditText() {
        editText = new EditText(getActivity());
        editText.setHint("本次完成数");
        // The phone input type brings up a numeric keypad; the watcher below still filters the
        // text that is entered.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setPadding(0, DensityUtils.dp2px(getActivity(), 8), 0, DensityUtils.dp2px(getActivity(), 8));
        // The default background is removed and shape_line is drawn under the text as a bottom
        // compound drawable; setCompoundDrawables draws nothing without bounds, so the bounds are
        // set first.
        editText.setBackgroundDrawable(null);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(null, null, null, drawable);
        editText.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 2));

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = editText.getText().toString();
                String result = CommonUtils.clearWrongChar1(str);
                // When clearWrongChar1 changes the text, the cleaned text is written back and the
                // cursor moved to its end.
                if (!result.equals(str)) {
                    editText.setText(result);
                    editText.setSelection(result.length());
                }
                // When isMoreThan_Count is true the last character is dropped, e.g. "12345"
                // becomes "1234" with the cursor after the "4".
                if (CommonUtils.isMoreThan_Count(result)) {
                    editText.setText(result.substring(0, result.length() - 1));
                    editText.setSelection(result.length() - 1);
                }
            }
        });
    }
}
