/*
 * Shows the approval state of one task and lets the user submit, approve, reject or revoke it. The
 * task arrives through the constructor, or comes back from the saved JSON after recreation, and is
 * held in two fields that are always updated together. initViews draws the status, message and
 * buttons from those fields. A confirmed action goes to the server, is posted on EventBus, then
 * clears hasLoadedOnce so requestDatas fetches the status again and taskStatusListener redraws the
 * screen.
 */
package com.zalsanor.ordermaster.fragment;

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
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class TaskApproveFragment extends BaseFragment {
    /**
     * Views below are package-private so TaskApproveFragment_ViewBinding can assign them when
     * ButterKnife.bind runs, and set them to null on unbind.
     */
    TextView statusView;
    TextView contentView;
    InformationSelectView approverView;
    LinearLayout approveLayout;
    LinearLayout approveLayout1;
    LinearLayout approveLayout2;
    TextView approveView;
    TextView passView;
    TextView noPassView;


    /**
     * Always the task_status of taskStatusEntity; each place that sets one field sets the other
     * with it.
     */
    private TaskEntity taskEntity;
    /**
     * Becomes true only once the views are bound, so requestDatas does nothing before
     * onCreateView.
     */
    private boolean isPrepared;
    /**
     * Built again on each confirmed action in updateApproveStatus.
     */
    private SubscriberOnNextListener<HttpResult<TrackingEntity>> approveListener;
    private SubscriberOnNextListener<AloneTaskStatusEntity> taskStatusListener;
    private AloneTaskStatusEntity taskStatusEntity;
    /**
     * Set by initViews and put into the confirmation messages of the dialogs.
     */
    private String typeName;

    /**
     * Used when the platform recreates the fragment, in which case both entity fields are read
     * back in onCreateView.
     */
    public TaskApproveFragment() {
    }

    /**
     * trackingEntity must be non-null, since its task_status is read at once. When the platform
     * recreates the fragment it uses the empty constructor, and onCreateView restores both fields
     * from the saved state.
     */
    public TaskApproveFragment(AloneTaskStatusEntity trackingEntity) {
        this.taskStatusEntity = trackingEntity;
        this.taskEntity = trackingEntity.task_status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_task_approve, container, false);
        // Binding has to come before initViews, which writes to the bound views.
        ButterKnife.bind(this, rootView);
        // Restores state only when the constructor did not supply it, reading the JSON written by
        // onSaveInstanceState under the same key.
        if (taskStatusEntity == null && savedInstanceState != null && savedInstanceState.containsKey("taskStatusEntity")) {
            taskStatusEntity = new Gson().fromJson(savedInstanceState.getString("taskStatusEntity"), AloneTaskStatusEntity.class);
            taskEntity = taskStatusEntity.task_status;
        }

        isPrepared = true;
        initViews();

        // A fresh status replaces both entities and redraws the screen; hasLoadedOnce blocks
        // further fetches until an approve action clears it.
        taskStatusListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity trackingEntity) {
                taskStatusEntity = trackingEntity;
                taskEntity = trackingEntity.task_status;
                initViews();
                hasLoadedOnce = true;
            }
        };
        return rootView;
    }

    @Override
    public void requestDatas() {
        // Needs bound views, a visible and attached fragment, and no completed load; the request
        // uses gid, task_status_id and task_type from the current entities.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<>(taskStatusListener, getActivity()),
                    taskStatusEntity.gid, taskEntity.task_status_id, taskEntity.task_type);
        }
    }

    private void initViews() {
        // Until an entity is present nothing is drawn, so the layout keeps its default views.
        if (taskStatusEntity == null || taskEntity == null) return;

        typeName = OrderUtils.getTypeName(taskEntity);
        // All three button rows are hidden first, so buttons from an earlier status do not stay
        // visible when the view is redrawn with a new status.
        approveLayout.setVisibility(View.GONE);
        approveLayout1.setVisibility(View.GONE);
        approveLayout2.setVisibility(View.GONE);
        // Four status strings are handled; any other value leaves the buttons hidden and the
        // status text unchanged. For example, "completing" with is_edit "1" and is_operate "1"
        // shows approveLayout2 with the pass and no-pass buttons.
        if ("incomplete".equals(taskEntity.status)) {
            statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_order_incomplete));
            contentView.setText("未提交审批");
            // Buttons appear only when both flags are the string "1"; any other value shows only
            // the status.
            if (taskStatusEntity.is_edit.equals("1") && taskEntity.is_operate.equals("1")) {
                approveLayout.setVisibility(View.VISIBLE);
                approveLayout1.setVisibility(View.VISIBLE);
                approveView.setText(R.string.submit_approve);
                // setOnClickListener replaces the previous handler, so approveLayout1 always
                // carries the action for the status drawn last.
                approveLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "submit" is the status code sent to the server.
                        updateApproveStatus("提交审批", "提交审批后，将不可修改" + typeName + "，确认提交吗？", "submit");
                    }
                });
            }
        } else if ("completing".equals(taskEntity.status)) {
            statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_order_completing));
            contentView.setText("已提交给 " + taskEntity.approver_name + " 审批");
            if (taskStatusEntity.is_edit.equals("1") && taskEntity.is_operate.equals("1")) {
                approveLayout.setVisibility(View.VISIBLE);
                approveLayout2.setVisibility(View.VISIBLE);
                passView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "access" is the code sent when approving.
                        updateApproveStatus("审批通过", "审批通过后，将不可修改" + typeName + "，确认审批通过吗？", "access");
                    }
                });
                noPassView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "reject" is the code sent when rejecting.
                        updateApproveStatus("审批不通过", "审批不通过后，将可修改" + typeName + "，确认审批不通过吗？", "reject");
                    }
                });
            }
        } else if ("completed".equals(taskEntity.status)) {
            statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_order_completed));
            contentView.setText("已由 " + taskEntity.approver_name + " 审批通过");
            if (taskStatusEntity.is_edit.equals("1") && taskEntity.is_operate.equals("1")) {
                approveLayout.setVisibility(View.VISIBLE);
                approveLayout1.setVisibility(View.VISIBLE);
                approveView.setText("撤销审批通过");
                approveLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revoking an approval sends the same "reject" code as a rejection.
                        updateApproveStatus("撤销审批通过", "撤销审批通过后，可修改" + typeName + "，确认撤销吗？", "reject");
                    }
                });
            }
        } else if ("abort".equals(taskEntity.status)) {
            statusView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_order_approver_abort));
            contentView.setText("由 " + taskEntity.approver_name + " 审批不通过");
            if (taskStatusEntity.is_edit.equals("1") && taskEntity.is_operate.equals("1")) {
                approveLayout.setVisibility(View.VISIBLE);
                approveLayout1.setVisibility(View.VISIBLE);
                approveView.setText("重新提交审批");
                approveLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resubmitting after a rejection sends "submit", like the first
                        // submission.
                        updateApproveStatus("提交审批", "提交审批后，将不可修改" + typeName + "，确认提交吗？", "submit");
                    }
                });
            }
        }
        // An empty assignee name leaves approverView with the content it already had.
        if (!StringUtils.strIsEmpty(taskEntity.assignee_name)) {
            approverView.setContent(taskEntity.assignee_name);
        }
    }

    /**
     * Asks for confirmation first; only the confirm callback builds the listener and sends status
     * to the server.
     */
    private void updateApproveStatus(String title, String msg, final String status) {
        DialogUtils.showDialog(getActivity(), title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no task type the server cannot be picked, so the confirmation does nothing.
                if (StringUtils.strIsEmpty(taskEntity.task_type)) {
                    return;
                }
                approveListener = new SubscriberOnNextListener<HttpResult<TrackingEntity>>() {
                    @Override
                    public void onNext(HttpResult<TrackingEntity> trackingEntityHttpResult) {
                        // Responses whose code is not "0" are ignored.
                        if (!trackingEntityHttpResult.code.equals("0")) return;

                        // When the message matches this specific notice, it is shown in a dialog
                        // and the screen is not refreshed.
                        if ("请先登录跟单王网页版报价".equals(trackingEntityHttpResult.message)) {
                            DialogUtils.showDialog(getActivity(), "报价审批", "请先登录跟单王网页版报价");
                            return;
                        }
                        // Subscribers get the updated tracking data; then hasLoadedOnce is cleared
                        // so requestDatas fetches the new status and taskStatusListener redraws.
                        EventBus.getDefault().post(trackingEntityHttpResult.data);
                        hasLoadedOnce = false;
                        requestDatas();
                    }
                };

                // For price_approve tasks, the chosen status code goes to priceApproveStatus
                // together with gid and task_status_id.
                if ("order_approve".equals(taskEntity.task_type)) {

                } else if ("sample_approve".equals(taskEntity.task_type)) {

                } else if ("price_approve".equals(taskEntity.task_type)) {
                    //价格审批
                    TrackingsServiceImp.getInstance().priceApproveStatus(new ProgressSubscriber<>(approveListener, getActivity()),
                            taskStatusEntity.gid, taskEntity.task_status_id, status);
                }
            }
        }, "取消");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The entity is saved as a JSON string only when present; onCreateView reads it back under
        // the same key.
        super.onSaveInstanceState(outState);
        if (taskStatusEntity != null) {
            outState.putString("taskStatusEntity", new Gson().toJson(taskStatusEntity));
        }
    }
}
