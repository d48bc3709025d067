/*
 * Shows one approval task: a header with its status, assignee, due date and note, a paged feed of
 * activity entries under it, and a row of action buttons built from the server's operation list.
 * getTaskInfo fetches the task, refills the header and bottom row, and restarts the feed at page 1
 * through getDynamic, whose pages come back to this activity's own onNext. Assignee, due-date and
 * note edits all share resultLister, which reloads the task and posts a RefreshTrackingEvent for
 * the gid. EventBus delivers assignee picks (GainMembersEvent) and feed reloads (RefreshDataEvent)
 * while the activity is registered.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.DocuDynamicAdapter;
import com.zalsanor.ordermaster.common.AssetsUtils;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.expview.ExpDateView;
import com.zalsanor.ordermaster.common.expview.ExpSelectInfoView;
import com.zalsanor.ordermaster.common.expview.OnExpClickListener;
import com.zalsanor.ordermaster.common.expview.ViewBean;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.DocuDynamicBean;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TaskOperation;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own feed subscriber: getDynamic hands `this` to the request, so each page
 * arrives in onNext(DocuDynamicBean).
 */
public class TaskApproveActivity extends BaseListActivity
        implements View.OnClickListener, SubscriberOnNextListener<DocuDynamicBean> {
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;
    /**
     * Status text and icon live in the list header and are set only from a task-info response.
     */
    private TextView txt_status;
    private ImageView iv_status;


    /**
     * The note dialog's view is inflated once and reused by every showPlanUpdate call, so
     * etxt_input keeps its text until resultLister clears it.
     */
    private View dailogView;
    private EditText etxt_input;
    private RelativeLayout rl_addDT;

    private TextView txt_note;


    private View footer;
    /**
     * taskId is used for task-info and update requests; itemTaskId is used only to filter the feed
     * when the checkbox is on.
     */
    private String taskId;
    private String gid;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams lp;
    @BindView(R.id.lay_bottom)
    LinearLayout lay_bottom;

    @BindView(R.id.layContianer)
    LinearLayout layContianer;
    private TaskEntity curEntity;
    private DocuDynamicAdapter adapter;
    private String leftText;
    /**
     * taskable_type and taskable_id stay null until the first task-info response with a
     * task_status, and the top bar's right button sends them to the details screen as they are.
     */
    private String taskable_type;
    private String taskable_id;
    private PullListActivityHandler mHandler;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_bar);
        // Registration here is paired with the unregister in onDestroy; both @Subscribe handlers
        // receive events only in between.
        EventBus.getDefault().register(this);//订阅消息
        inflater = LayoutInflater.from(this);
        // Shared by every bottom button: weight 1 gives each one an equal share of the container,
        // and margins of 0,1,1,0 pixels leave a 1px gap on the top and right.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 1, 1, 0);
    }

    @Override
    public void init() {
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        // Without an itemTaskId extra, the feed filter falls back to the task itself.
        if (itemTaskId == null) {
            itemTaskId = taskId;
        }

        gid = getIntent().getStringExtra("gid");

        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");

        topBarView.setLeftText(leftText);

        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = dailogView.findViewById(R.id.etxt_input);
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {//跳转详情
                Intent intent = new Intent(TaskApproveActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);
            }
        });

        topBarView.setLeftCallback(new TopBarView.TopBarLeftCallback() {
            @Override
            public void setLeftOnClickListener() {
                TaskApproveActivity.this.onBackPressed();
            }
        });

        // Header and footer are inflated without a parent; the footer is attached first and
        // hidden, and only onNext shows it, once no pages remain.
        View view = inflater.inflate(R.layout.header_task_order_to_approve, null, false);
        footer = inflater.inflate(R.layout.footer_no_data, null, false);
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);
        txt_status = view.findViewById(R.id.txt_status);
        iv_status = view.findViewById(R.id.iv_status);
        exp_header = view.findViewById(R.id.exp_header);
        exp_header.setLable("负责人");
        exp_header.setHintText("请选择负责人");
        exp_header.setOnClickListener(this);
        exp_header.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean viewBean, String value, boolean hasChecked) {
                //负责人
                Intent intent = new Intent(TaskApproveActivity.this, SelectAssignActivity.class);
                // The picker gets the current assignee's id only when one was loaded; type "0" is
                // the value onEvent(GainMembersEvent) checks, so only picks from this request
                // change the assignee.
                if (headerEntity != null && headerEntity.id != null) {
                    intent.putExtra("assignee_id", headerEntity.id);
                }
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        exp_finishTime = view.findViewById(R.id.exp_finishTime);
        exp_finishTime.setOnClickListener(this);
        exp_finishTime.setLable("截止日期");
        exp_finishTime.setDateType(2);
        exp_finishTime.setDateTimeViewSelect(new ExpDateView.FormDateTimeViewSelect() {
            @Override
            public void onChanged(String value) {
            }

            @Override
            public void dateTimeViewSelect(String value) {//更改日期
                // A picked date is saved at once; resultLister then reloads the task, so the
                // header shows the server's time_label, not the picked string.
                TrackingsServiceImp.getInstance().update_due_at(new ProgressSubscriber(resultLister, TaskApproveActivity.this), taskId, value);
            }
        });

        cbLookCurrent = view.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                cbLookCurrent.setChecked(b);
                mIsLookCurrent = b;
                // Back to page 1, so onNext clears the adapter before the list filtered by the new
                // setting is shown.
                mPage = 1;
                getDynamic();
            }
        });
        txt_note = view.findViewById(R.id.txt_note);
        // The note text gets a copy popup.
        new CopyPopupWindow().init(this).setContectView(txt_note).showPopupWindow(txt_note);

        iv_edit_note = view.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        rl_addDT = view.findViewById(R.id.rl_addDT);
        rl_addDT.setOnClickListener(this);

        listView.getRefreshableView().addHeaderView(view);
        mHandler = new PullListActivityHandler(this, listView);
        // Pull gestures are off; loading on scroll starts on and is turned on or off by onNext
        // based on whether more pages exist.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();

        adapter = new DocuDynamicAdapter(this);
        listView.setAdapter(adapter);

        //负责人，截止日期改变响应
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                getTaskInfo();
                etxt_input.getText().clear();
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
            }
        };
        getTaskInfo();
    }

    private ExpSelectInfoView exp_header;
    private ExpDateView exp_finishTime;
    private ImageView iv_edit_note;
    private CheckBox cbLookCurrent;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_note:
                // The dialog is prefilled with the current note, or empty when there is none.
                showPlanUpdate(!StringUtils.strIsEmpty(txt_note.getText().toString()) ? txt_note.getText().toString() : "");
                break;
            case R.id.rl_addDT://跳转添加动态
                // curEntity is null until task info arrives, and stays null if the response had no
                // task_status, so the tap does nothing then.
                if (curEntity == null) {
                    break;
                }
                Intent intent = new Intent(this, WriteFollowUpActivity.class);
                intent.putExtra("gid", gid);
                // The follow-up screen gets the task's name and id from the last loaded task info.
                intent.putExtra("ProgressTaskEntity", new ProgressTaskEntity(curEntity.task_name, curEntity.task_id));
                startActivity(intent);
                break;
        }
    }

    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;

    private void getTaskInfo() {
        // The listener is built once and reused by every later refresh.
        if (nextListener == null) {
            nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
                @Override
                public void onNext(AloneTaskStatusEntity result) {
                    final TaskEntity entity = result.task_status;
                    curEntity = entity;
                    if (entity != null) {
                        taskable_id = entity.taskable_id;
                        taskable_type = entity.taskable_type;
                    }
                    // The header is only updated when the response has an approver; otherwise the
                    // views keep their previous contents.
                    if (entity != null && entity.approver != null) {//订单基本信息
                        final GainMembersEntity assigneeEntity = entity.approver;
                        // Only these four status values change the icon and label; any other value
                        // leaves the previous ones shown.
                        if (TextUtils.equals(entity.status, "incomplete")) {
                            iv_status.setImageResource(R.drawable.oval_incomplete);
                            txt_status.setText("未开始");
                        } else if (TextUtils.equals(entity.status, "completing")) {
                            iv_status.setImageResource(R.drawable.oval_completing);
                            txt_status.setText("进行中");
                        } else if (TextUtils.equals(entity.status, "completed")) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已完成");
                        } else if (TextUtils.equals(entity.status, "skip")) {
                            iv_status.setImageResource(R.drawable.oval_abort);
                            txt_status.setText("跳过");
                        }
                        topBarView.setCenterTextView(entity.task_name);

                        // Server flags decide which header fields the user may edit.
                        iv_edit_note.setVisibility(entity.can_edit_note ? View.VISIBLE : View.GONE);//是否可以编辑备注信息
                        exp_header.setCanEdit(entity.member_can_assignee);//负责人
                        // With no assignee, the previously shown assignee and headerEntity are
                        // kept.
                        if (entity.assignee != null) {
                            headerEntity = entity.assignee;
                            exp_header.setContent(entity.assignee.name);
                            exp_header.setValue(entity.assignee.id);
                        }
                        exp_finishTime.setLable(entity.time_title);
                        exp_finishTime.setContent(entity.time_label);//截止日期
                        exp_finishTime.setCanEdit(entity.can_set_due_at);//设置日期
                        txt_note.setText(StringUtils.strIsEmpty(entity.note) ? "" : entity.note);//任务备注
                        txt_note.setHint("");
                        createBottom(entity);//底部信息
                    }
                    // The feed reloads after every task-info response, even when the header was
                    // not updated, starting again from the first page.
                    mPage = 1;
                    getDynamic();
                }
            };
        }
        // This request shows a progress indicator; the feed request in getDynamic does not.
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber(nextListener, TaskApproveActivity.this), gid, taskId, taskType);
    }

    private void createBottom(TaskEntity entity) {//底部按钮信息
        final ArrayList<TaskOperation> operation_tips = entity.operation_tips;
        // Old buttons are removed first, so repeated refreshes don't stack duplicate rows.
        layContianer.removeAllViews();
        if (operation_tips == null || operation_tips.isEmpty()) {
            lay_bottom.setVisibility(View.GONE);
        } else {
            lay_bottom.setVisibility(View.VISIBLE);
            for (int i = 0; i < operation_tips.size(); i++) {
                final TaskOperation itemInfo = operation_tips.get(i);
                TextView item = (TextView) inflater.inflate(R.layout.bottom_bar_for_create, null, false);
                layContianer.addView(item, lp);
                item.setText(itemInfo.text);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.e("csh", "===>" + itemInfo.href);
                        Logger.e("csh", "decode===>" + AssetsUtils.toURLDecoded(itemInfo.href));
                        if (!TextUtils.isEmpty(itemInfo.href)) {
                            // The first character of href is dropped and the rest is sent as the
                            // status argument; a one-character href sends an empty string.
                            String status = itemInfo.href.substring(1, itemInfo.href.length());
                            updateStatus(status);
                        }
                    }
                });
            }
        }
    }

    private void updateStatus(String status) {
        // On success it posts the group refresh event and reloads task info, which rebuilds the
        // header, bottom buttons and feed.
        TrackingsServiceImp.getInstance().updateTaskStatus(new ProgressSubscriber(new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult result) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                getTaskInfo();

            }
        }, TaskApproveActivity.this), status);
    }

    private GainMembersEntity headerEntity;
    private SubscriberOnNextListener<HttpResult> resultLister;
    private boolean mIsLookCurrent;
    private String itemTaskId;
    private String taskType;

    private void getDynamic() {
        // A null task filter asks for the whole group's feed; with the checkbox on, only
        // itemTaskId's entries are requested. Results go to onNext(DocuDynamicBean).
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber(this, TaskApproveActivity.this), gid, mPage, mIsLookCurrent ? itemTaskId : null);
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        // An external refresh restarts the feed from the first page.
        mPage = 1;
        getDynamic();
    }

    @Override
    public void onNext(DocuDynamicBean bean) {
        if (bean != null) {
            // Only page 1 clears the adapter; other pages are passed to setList without clearing.
            if (mPage == 1) {
                adapter.clear();
            }
            adapter.setList(bean.activities, true);

            PaginateMetaEntity meta = bean.paginate_meta;
            // Example: total_pages 3 and current_page 2 give 1 > 0, so more pages remain; at
            // current_page 3 the result is 0 and loading stops.
            mIsMore = meta.total_pages - meta.current_page > 0;
        } else {
            mIsMore = false;
        }
        // The no-data footer shows only when no further page remains, including when the response
        // body is null.
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        // Tells the list handler the load has finished so the list can end its loading state.
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
    }

    @Override
    public void requestDatas() {
        // Scroll loading asks for more only while the last response reported further pages.
        if (mIsMore) {
            getDynamic();
        }
    }


    @Subscribe
    public void onEvent(GainMembersEvent event) {
        if (event != null) {
            // Only picks made from this screen's assignee field (type "0") are applied; the update
            // sends member_id, not the id used to preselect.
            if (event.getType().equals("0")) {
                headerEntity = event.getBean();
                TrackingsServiceImp.getInstance().update_assignee(new ProgressSubscriber(resultLister, this), taskId, headerEntity.member_id);
            }
        }
    }

    private void showPlanUpdate(final String msg) {
        etxt_input.setText(msg);
        DialogUtils.showDialog(this, "", "请填写备注信息",
                dailogView, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input is replaced by a single space before the check below.
                        String comment = etxt_input.getText().toString().trim();
                        if (StringUtils.strIsEmpty(comment)) {
                            comment = " ";
                        }
                        if (!StringUtils.strIsEmpty(comment)) {
                            // On success resultLister reloads the task and clears this input.
                            TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber(resultLister, TaskApproveActivity.this), taskId, comment);
                        } else {
                            T.showShort(TaskApproveActivity.this, msg);
                        }
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in loadLayout.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After leaving, a refresh event is posted for this gid so its subscribers can reload.
        EventBus.getDefault().post(new RefreshTrackingEvent(gid));
    }

}
