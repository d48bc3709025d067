/*
 * Shows one task's tracking status and the actions allowed on it. requestData fetches the task
 * through aloneTaskStatus, then fills in the title, the status icon and name, the note edit icon
 * and, through createBottom, a row of operation buttons. A button's action depends on
 * tracking.status: 0 opens AbortReasonActivity, 1 archives, 2 revokes the archive and 3 resumes
 * through unabort. Each successful action or note update goes through resultLister, which posts
 * RefreshTrackingEvent and fetches again. A TaskCompleteEvent with isRefresh also triggers a
 * fetch.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TaskOperation;
import com.zalsanor.ordermaster.entity.TaskTracking;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.event.TaskCompleteEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.MaterialDialog;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务-实施
 */
public class TaskCompleteActivity extends BaseActivity {

    TopBarView topBarView;
    ImageView iv_status;
    TextView txt_status;
    ImageView iv_edit_note;
    TextView txt_note;
    LinearLayout lay_bottom;

    LinearLayout layContianer;
    /**
     * Every bottom button shares these params. Weight 1 splits the row equally, and setMargins(0,
     * 1, 1, 0) leaves a 1 px gap above each button and to its right.
     */
    private LinearLayout.LayoutParams lp;

    private String gid;
    private String taskId;
    private String itemTaskId;
    private String leftText;
    private String taskType;
    /**
     * Inflated once in init and reused by every note dialog, so etxt_input always refers to the
     * same field.
     */
    private View dailogView;
    private MaterialDialog materialDialog;
    private EditText etxt_input;


    /**
     * Set from the last status response and passed to DocuDetailsActivity by the top bar's right
     * button. They stay null until the first response arrives.
     */
    private String taskable_id, taskable_type;
    private LayoutInflater inflater;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_complete_task);
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 1, 1, 0);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        // Used both to fetch the status and as the target of update_note.
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");
        topBarView.setLeftText(leftText);
        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = dailogView.findViewById(R.id.etxt_input);

        iv_edit_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-fills the dialog with the current note text, or with an empty string if
                // there is none.
                showPlanUpdate(StringUtils.strIsEmpty(txt_note.getText().toString()) ? "" : txt_note.getText().toString());
            }
        });
        // The shared result handler for archive, revoke, unabort and note updates. It is assigned
        // before the first requestData, so it exists before any button or dialog can be used.
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                requestData();
            }
        };
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent(TaskCompleteActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);

            }
        });
        requestData();
    }

    private void requestData() {

        // A new listener is made on every call and kept in nextListener.
        nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity entity) {
                if (entity != null) {
                    // Posted on every non-null response, including plain reloads, so subscribers
                    // for this gid refresh as well.
                    EventBus.getDefault().post(new RefreshTrackingEvent(gid));

                    TaskEntity task_status = entity.task_status;

                    if (task_status != null) {

                        taskable_id = task_status.taskable_id;
                        taskable_type = task_status.taskable_type;
                        topBarView.setCenterTextView(task_status.task_name);
                        // The edit icon is shown only when the server's can_edit_note is true.
                        iv_edit_note.setVisibility(task_status.can_edit_note ? View.VISIBLE : View.GONE);
                    }
                    TaskTracking tracking = entity.tracking;
                    if (tracking != null) {
                        txt_status.setText(tracking.status_name);
                        // Status 0 uses oval_completing, 1 and 2 use oval_completed, and 3 and 4
                        // use oval_red. Any other value leaves the previous icon in place.
                        if (tracking.status == 0) {
                            iv_status.setImageResource(R.drawable.oval_completing);
                        }
                        if (tracking.status == 1) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                        }
                        if (tracking.status == 2) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                        }
                        if (tracking.status == 3) {
                            iv_status.setImageResource(R.drawable.oval_red);
                        }
                        if (tracking.status == 4) {
                            iv_status.setImageResource(R.drawable.oval_red);
                        }

                    }
                    // Called even when task_status is null; createBottom then hides the bottom
                    // bar.
                    createBottom(entity);
                }
            }
        };
        // Arguments go in the order gid, taskId, taskType.
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<>(nextListener, this), gid, taskId, taskType);
    }
    private SubscriberOnNextListener<HttpResult> resultLister;

    private void createBottom(AloneTaskStatusEntity taskEntity) {

        // Clearing first means a reload never keeps buttons from an earlier response.
        layContianer.removeAllViews();

        TaskEntity task_status = taskEntity.task_status;
        if (task_status != null) {
            ArrayList<TaskOperation> operation_tips = task_status.operation_tips;
            layContianer.removeAllViews();
            // A null or empty tip list hides the whole bottom bar.
            if (operation_tips == null || operation_tips.isEmpty()) {
                lay_bottom.setVisibility(View.GONE);
            } else {
                lay_bottom.setVisibility(View.VISIBLE);
                for (int i = 0; i < operation_tips.size(); i++) {
                    final TaskOperation itemInfo = operation_tips.get(i);
                    // Inflated without a parent, then added with the shared lp, so each button
                    // gets an equal share of the row.
                    TextView txtView = (TextView) inflater.inflate(R.layout.bottom_bar_for_create, null, false);
                    layContianer.addView(txtView, lp);
                    txtView.setText(itemInfo.text);
                    txtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a tip whose href is empty does nothing.
                            if (StringUtils.strIsEmpty(itemInfo.href)) {
                            } else {
                                String endWith = itemInfo.href.substring(itemInfo.href.lastIndexOf("/") + 1, itemInfo.href.length());
                                // The action is chosen from the status of the response that built
                                // these buttons, not from the tip itself. For example, with status
                                // 1 every button with a non-empty href archives. Status 4 or any
                                // other value starts nothing.
                                TaskTracking tracking = taskEntity.tracking;
                                if (tracking != null) {
                                    if (tracking.status == 0) {
                                        //挂起
                                        Intent intent=new Intent(TaskCompleteActivity.this, AbortReasonActivity.class);
                                        // Only gid is passed to AbortReasonActivity.
                                        intent.putExtra("gid", ""+gid);
                                        startActivity(intent);
                                    }else if (tracking.status == 1) {
                                        //待归档
                                        TrackingsServiceImp.getInstance().archiveTracking(new ProgressSubscriber<>(resultLister, TaskCompleteActivity.this), gid);
                                    } else if (tracking.status == 2) {
                                        //已归档
                                        TrackingsServiceImp.getInstance().revokeArchiveTracking(new ProgressSubscriber<>(resultLister, TaskCompleteActivity.this), gid);
                                    } else if (tracking.status == 3) {
                                        //已挂起
                                        unabort();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            lay_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复实施
     */
    private void unabort() {
        // The result goes through resultLister, which posts a refresh and reloads this screen.
        TrackingsServiceImp.getInstance().unabort(new ProgressSubscriber<>(resultLister, this), gid);
    }


    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(TaskCompleteEvent event) {
        // Fetches again only when the event asks for a refresh.
        if (event != null && event.isRefresh) {
            requestData();
        }
    }

    private void showPlanUpdate(final String msg) {

        // The reused field is reset each time so that it shows the note passed in.
        etxt_input.setText(msg);
        materialDialog = DialogUtils.showDialog(this, "", "请填写备注信息", dailogView, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = etxt_input.getText().toString().trim();
                if (StringUtils.strIsEmpty(inputContent)) {
                    // A cleared note is still sent: input of "  " trims to "" and is replaced by a
                    // single space before update_note.
                    inputContent = " ";
                }
                if (!StringUtils.strIsEmpty(inputContent)) {
                    TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<>(resultLister, TaskCompleteActivity.this), taskId, inputContent);
                } else T.showShort(TaskCompleteActivity.this, msg);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending anything.
                materialDialog.dismiss();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in loadLayout.
        EventBus.getDefault().unregister(this);
    }
}
