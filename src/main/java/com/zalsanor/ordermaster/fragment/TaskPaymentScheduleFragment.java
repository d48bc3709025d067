/*
 * Shows a payment or invoice progress task: planned, completed and remaining amounts, a prompt,
 * the current assignee and a due or completion date. Users with permission can also record a new
 * amount, change the assignee or change the due date. The status entity comes from the constructor
 * or, after recreation, from JSON saved in onSaveInstanceState. onCreateView binds the views,
 * registers with EventBus and calls initViews, which reads the permission flags and requests the
 * amounts through getStatusShowData. Recording an amount, or a TaskPaymentEvent with isRefresh
 * set, calls updateDate, which fetches the status again and reruns initViews.
 */
package com.zalsanor.ordermaster.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.TaskAssignActivity;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.PaymentEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.TaskPaymentEvent;
import com.zalsanor.ordermaster.event.TaskPaymentRecordEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskPaymentScheduleFragment extends BaseFragment {

    // 任务状态实体类
    private AloneTaskStatusEntity taskStatusEntity;
    // 任务显示实体类
    private TaskEntity taskEntity;
    // 切换责任人
    private GainMembersEntity membersEntity;
    // 视图是否已准备好
    private boolean isPrepared = false;
    // 输入框
    private EditText editText;
    //添加进度输入的金额
    private String amount;

    @BindView(R.id.tv_plan_amount)
    TextView planAmountView;
    @BindView(R.id.tv_prompt_message)
    TextView promptMessageView;
    @BindView(R.id.tv_completed)
    TextView completedView;
    @BindView(R.id.tv_remaining)
    TextView remainingView;
    @BindView(R.id.ll_add_amount)
    LinearLayout addAmountLayout;
    @BindView(R.id.isv_task_head)
    InformationSelectView taskHeadView;
    @BindView(R.id.idv_task_due_to)
    InformationDateView taskDueToView;

    /**
     * Rebuilt on each getStatusShowData call; it writes the three amount texts and shows or hides
     * the over-limit icon on the completed view.
     */
    private SubscriberOnNextListener<PaymentEntity> statusShowListener;
    /**
     * Rebuilt each time the amount dialog is confirmed; on success it posts events and reloads the
     * status.
     */
    private SubscriberOnNextListener<TrackingEntity> recordListener;
    /**
     * Rebuilt on each date change; it only posts the returned TrackingEntity on EventBus.
     */
    private SubscriberOnNextListener<TrackingEntity> dueDateListener;

    /**
     * With this constructor both entities stay null until onCreateView restores them from a saved
     * state. Without one, initViews returns early and nothing is filled in.
     */
    public TaskPaymentScheduleFragment() {

    }

    /**
     * Takes the display entity from task_status, so the argument must not be null.
     */
    public TaskPaymentScheduleFragment(AloneTaskStatusEntity taskStatusEntity) {
        this.taskStatusEntity = taskStatusEntity;
        this.taskEntity = taskStatusEntity.task_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_payment_schedule, container, false);
        ButterKnife.bind(this, view);
        // The saved JSON is read only when no entity came in through the constructor, which is the
        // case when the system recreates the fragment through the no-argument constructor.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }
        // Each view creation registers once, matched by the unregister in onDestroyView.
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

    /**
     * Runs on view creation and again after every reload, so each branch sets both the shown and
     * the hidden state instead of relying on the layout defaults.
     */
    private void initViews() {
        if (taskStatusEntity == null || taskEntity == null) {
            return;
        }
        // 任务提示语
        if (!StringUtils.strIsEmpty(taskStatusEntity.prompt_message)) {
            promptMessageView.setVisibility(View.VISIBLE);
            promptMessageView.setText(taskStatusEntity.prompt_message);
        } else {
            promptMessageView.setVisibility(View.GONE);
        }
        // 增加金额权限
        if (taskStatusEntity.task_popedom.equals("1") && taskStatusEntity.is_edit.equals("1")) {
            addAmountLayout.setVisibility(View.VISIBLE);
        } else {
            addAmountLayout.setVisibility(View.GONE);
        }
        // 接口显示部分
        getStatusShowData();
        // 切换责任人权限
        if (taskStatusEntity.member_popedom.equals("1")) {
            taskHeadView.setArrowVisible(View.VISIBLE);
        } else {
            taskHeadView.setArrowVisible(View.GONE);
        }
        // 当前责任人
        if (!StringUtils.strIsEmpty(taskEntity.assignee_name)) {
            taskHeadView.setContent(taskEntity.assignee_name);
        }
        // 修改日期权限
        if (taskStatusEntity.due_popedom.equals("1")) {
            taskDueToView.setArrowVisible(View.VISIBLE);
            taskDueToView.setmClickable(true);
            // Each date picked is sent through alterDueAt with the gid and task_status_id; the
            // arrow and clickability set here are undone in the else branch for users without
            // due_popedom.
            taskDueToView.setContentChangedListener(new InformationDateView.ContentChangedListener() {
                @Override
                public void onChanged(String content) {
                    dueDateListener = new SubscriberOnNextListener<TrackingEntity>() {
                        @Override
                        public void onNext(TrackingEntity trackingEntity) {
                            EventBus.getDefault().post(trackingEntity);
                        }
                    };
                    ProgressSubscriber<TrackingEntity> subscriber = new ProgressSubscriber<>(dueDateListener, getActivity());
                    TrackingsServiceImp.getInstance().alterDueAt(subscriber, taskStatusEntity.gid, taskEntity.task_status_id, content);
                }
            });
        } else {
            taskDueToView.setArrowVisible(View.GONE);
            taskDueToView.setmClickable(false);
        }
        // A completed task shows completed_at under a completion title; an open task shows due_at,
        // or the literal "无" when due_at is empty.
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
     * Chooses the status endpoint by task_type: payment_schedule and invoice_schedule each have
     * their own call, while an empty or other type sends no request and leaves the amount views
     * unchanged.
     */
    private void getStatusShowData() {
        if (!StringUtils.strIsEmpty(taskEntity.task_type)) {
            statusShowListener = new SubscriberOnNextListener<PaymentEntity>() {
                @Override
                public void onNext(PaymentEntity paymentEntity) {
                    // The server strings are shown as returned, with no formatting.
                    planAmountView.setText(paymentEntity.total_amount);
                    completedView.setText(paymentEntity.paid_amount);
                    remainingView.setText(paymentEntity.balance_amount);
                    // The icon is added only when is_beyond equals "1"; otherwise the drawables
                    // are cleared, so a reload removes an icon left from an earlier result.
                    if (!StringUtils.strIsEmpty(paymentEntity.is_beyond) && paymentEntity.is_beyond.equals("1")) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.beyond);
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so
                        // they are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        completedView.setCompoundDrawables(null, null, drawable, null);
                        completedView.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4));
                    } else {
                        completedView.setCompoundDrawables(null, null, null, null);
                    }
                }
            };
            if (taskEntity.task_type.equals("payment_schedule")) {
                TrackingsServiceImp.getInstance().paymentStatusShow(new ProgressSubscriber<>(statusShowListener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id);
            } else if (taskEntity.task_type.equals("invoice_schedule")) {
                TrackingsServiceImp.getInstance().invoiceStatusShow(new ProgressSubscriber<>(statusShowListener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id);
            }
        }
    }

    @OnClick(R.id.ll_add_amount)
    public void addAmount() {
        showAmountUpdate();
    }

    @OnClick(R.id.isv_task_head)
    public void taskHead() {
        // The permission is checked again here because the click handler is bound whether or not
        // the arrow is shown.
        if (taskStatusEntity.member_popedom.equals("1")) {
            Intent intent = new Intent(getActivity(), TaskAssignActivity.class);
            intent.putExtra("gid", taskStatusEntity.gid);
            intent.putExtra("task_status_id", taskEntity.task_status_id);
            // Prefers the member chosen most recently through a GainMembersEntity event, so the
            // assign screen starts from the current choice rather than the assignee loaded with
            // the task.
            if (membersEntity != null) {
                intent.putExtra("assignee_id", membersEntity.member_id);
            } else {
                intent.putExtra("assignee_id", taskEntity.assignee_id);
            }
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(GainMembersEntity membersEntity) {
        // Null events are ignored; the stored entity feeds the assignee_id extra on the next
        // taskHead click.
        if (membersEntity != null) {
            this.membersEntity = membersEntity;
            taskHeadView.setContent(this.membersEntity.name);
        }
    }

    @Subscribe
    public void onEvent(TaskPaymentEvent event) {
        if (event.isRefresh) {
            updateDate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the status entity is saved, as JSON; taskEntity is rebuilt from its task_status on
        // restore, and membersEntity is not kept.
        if (taskStatusEntity != null) {
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the whole status by gid, task_status_id and task_type, replaces both entities and
     * redraws through initViews, which also requests the amounts again.
     */
    private void updateDate() {
        SubscriberOnNextListener listener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity aloneTaskStatusEntity) {
                taskStatusEntity = aloneTaskStatusEntity;
                taskEntity = taskStatusEntity.task_status;
                initViews();
            }
        };
        ProgressSubscriber subscriber = new ProgressSubscriber<AloneTaskStatusEntity>(listener, getActivity());
        TrackingsServiceImp.getInstance().aloneTaskStatus(subscriber, taskStatusEntity.gid, taskEntity.task_status_id, taskEntity.task_type);
    }

    /**
     * A new input is built for every dialog, so no text carries over from an earlier entry; the
     * keyboard is opened right after the dialog is shown.
     */
    private void showAmountUpdate() {
        initEditText();
        DialogUtils.showDialog(getActivity(), "进度记录", "请填写本次" + taskEntity.name + "金额", editText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = editText.getText().toString();
                // With an empty amount or task type nothing is sent.
                if (StringUtils.strIsEmpty(amount) || StringUtils.strIsEmpty(taskEntity.task_type)) {
                    return;
                }
                // On success the tracking is posted, then TaskPaymentRecordEvent(true), then the
                // status is reloaded so the totals include the new record.
                recordListener = new SubscriberOnNextListener<TrackingEntity>() {
                    @Override
                    public void onNext(TrackingEntity trackingEntity) {
                        EventBus.getDefault().post(trackingEntity);
                        EventBus.getDefault().post(new TaskPaymentRecordEvent(true));
                        updateDate();
                    }
                };
                if (taskEntity.task_type.equals("payment_schedule")) {
                    TrackingsServiceImp.getInstance().paymentSchedule(new ProgressSubscriber<TrackingEntity>(recordListener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id, StringUtils.removeLastPoint(amount));
                } else if (taskEntity.task_type.equals("invoice_schedule")) {
                    TrackingsServiceImp.getInstance().invoiceSchedule(new ProgressSubscriber<TrackingEntity>(recordListener, getActivity()), taskStatusEntity.gid, taskEntity.task_status_id, StringUtils.removeLastPoint(amount));
                }
            }
        }, "取消");
        KeyboardUtils.openKeybord(getActivity());
    }

    /**
     * Builds the amount input with its background removed and an underline drawn as a bottom
     * compound drawable instead.
     */
    private void initEditText() {
        editText = new EditText(getActivity());
        editText.setHint("本次完成金额");
        // The phone input class brings up a keypad with digits and symbols, so the watcher below
        // filters what is typed.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setPadding(0, DensityUtils.dp2px(getActivity(), 8), 0, DensityUtils.dp2px(getActivity(), 8));
        editText.setBackgroundDrawable(null);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(null, null, null, drawable);
        editText.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 2));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When CommonUtils.clearWrongChar1 changes the text it is replaced and the cursor
                // moved to the end; setText runs this watcher again, which then finds nothing more
                // to change.
                String str = editText.getText().toString();
                String str1 = CommonUtils.clearWrongChar1(str);
                if (!str1.equals(str)) {
                    editText.setText(str1);
                    editText.setSelection(str1.length());
                }
                // When CommonUtils.isMoreThan_Money returns true for the filtered text, its last
                // character is dropped and the cursor placed at the new end; text that passes the
                // check is left as it is.
                if (CommonUtils.isMoreThan_Money(str1)) {
                    editText.setText(str1.substring(0, str1.length() - 1));
                    editText.setSelection(str1.length() - 1);
                }
            }
        });
    }
}
