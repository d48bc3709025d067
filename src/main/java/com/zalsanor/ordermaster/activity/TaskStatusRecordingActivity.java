/*
 * Shows one task's status screen: a list header holds the task's status options, assignee, due
 * date and note, and the rows below are a paged feed of activity records. init wires the views and
 * listeners, then calls getTaskInfo. Each successful task fetch fills the header, resets paging to
 * page 1 and calls getDynamic, whose pages arrive in this class's own onNext. Edits to status,
 * assignee, due date or note go through TrackingsServiceImp, and on success call getTaskInfo again
 * so the header matches the server. EventBus registration spans loadLayout to onDestroy, and
 * incoming events either reload page 1 or change the assignee.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.DocuDynamicAdapter;
import com.zalsanor.ordermaster.common.AssetsUtils;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.expview.ExpDateView;
import com.zalsanor.ordermaster.common.expview.ExpLRShowView;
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
import com.zalsanor.ordermaster.fragment.DocumentaryFragment;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the activity feed's pages itself, so getDynamic hands this activity to
 * NoProgressSubscriber and the results land in onNext below.
 */
public class TaskStatusRecordingActivity extends BaseListActivity implements View.OnClickListener, SubscriberOnNextListener<DocuDynamicBean> {
    TopBarView topBarView;
    PullToRefreshListView listView;
    private CheckBox cbLookCurrent;
    private View footer;
    private LinearLayout layContianer;
    private ExpSelectInfoView exp_header;
    private ExpDateView exp_finishTime;
    private TextView txt_note;
    private String taskId;
    private String gid;
    /**
     * Sent as the feed filter only while mIsLookCurrent is true; otherwise getDynamic passes null.
     */
    private String itemTaskId;
    private String taskType;
    private String leftText;
    private DocuDynamicAdapter adapter;
    /**
     * taskable_id and taskable_type are copied from each fetched status and read when the top-bar
     * right button opens DocuDetailsActivity.
     */
    private String taskable_id;
    private String taskable_type;
    /**
     * Current assignee, used to preselect it in SelectAssignActivity; replaced by the member
     * chosen there.
     */
    private GainMembersEntity headerEntity;
    private RelativeLayout rl_addDT;
    /**
     * Stays null until the first status fetch succeeds; the add-follow-up click does nothing until
     * then.
     */
    private TaskEntity curEntity;
    private boolean mIsLookCurrent;
    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;
    private SubscriberOnNextListener<HttpResult> resultLister;
    /**
     * Inflated once in init and reused for every note dialog, so etxt_input keeps pointing at the
     * same field.
     */
    private View dailogView;
    private EditText etxt_input;
    private ImageView iv_dynamic;
    private ImageView iv_edit_note;
    private ArrayList<ExpLRShowView> mapView;
    /**
     * Set only after a status change succeeds; onStop reads it to decide whether to broadcast a
     * refresh.
     */
    private boolean isRefresh = false;
    private PullListActivityHandler mHandler;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_nobar);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run for the
        // whole lifetime of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This activity is still registered at onStop, so its own onEvent(RefreshDataEvent) also
        // receives this post and reloads page 1 of the feed.
        if (isRefresh) {
            EventBus.getDefault().post(new RefreshDataEvent(true, DocumentaryFragment.class.getSimpleName()));
        }
    }

    @Override
    public void init() {
        //初始化数据
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        gid = getIntent().getStringExtra("gid");
        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");
        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = dailogView.findViewById(R.id.etxt_input);
        topBarView.setLeftText(leftText);
        View view = LayoutInflater.from(this).inflate(R.layout.header_task_order_recording, null, false);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_no_data, null, false);
        // The "no data" footer is added hidden; onNext shows it once no further pages remain.
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);
        layContianer = view.findViewById(R.id.layContianer);
        cbLookCurrent = view.findViewById(R.id.cb_look_current);
        // mIsLookCurrent is still false at this point, so the checkbox starts unchecked and the
        // feed starts unfiltered.
        cbLookCurrent.setChecked(mIsLookCurrent);
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbLookCurrent.setChecked(isChecked);
                mIsLookCurrent = isChecked;
                // Resetting to page 1 makes onNext clear the adapter before it adds the filtered
                // or unfiltered results.
                mPage = 1;
                getDynamic();
            }
        });
        exp_header = view.findViewById(R.id.exp_header);
        exp_header.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean viewBean, String s, boolean b) {
                Intent intent = new Intent(TaskStatusRecordingActivity.this, SelectAssignActivity.class);
                if (headerEntity != null && headerEntity.id != null) {
                    intent.putExtra("assignee_id", headerEntity.id);
                }
                // Type "0" is the value onEvent(GainMembersEvent) checks for, so only a selection
                // started from this header updates the task's assignee.
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        exp_finishTime = view.findViewById(R.id.exp_finishTime);
        exp_finishTime.setDateType(2);
        exp_finishTime.setDateTimeViewSelect(new ExpDateView.FormDateTimeViewSelect() {

            @Override
            public void onChanged(String s) {

            }

            @Override
            public void dateTimeViewSelect(String value) {
                // resultLister is read when the date is picked, not here; init assigns it further
                // down before it returns.
                TrackingsServiceImp.getInstance().update_due_at(new ProgressSubscriber<>(resultLister, TaskStatusRecordingActivity.this), taskId, value);
            }
        });
        iv_edit_note = view.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        txt_note = view.findViewById(R.id.txt_note);
        new CopyPopupWindow().init(this).setContectView(txt_note).showPopupWindow(txt_note);
        rl_addDT = view.findViewById(R.id.rl_addDT);
        exp_header.setOnClickListener(this);
        exp_finishTime.setOnClickListener(this);
        rl_addDT.setOnClickListener(this);
        exp_header.setLable("负责人");
        exp_header.setHintText("请选择负责人");
        exp_finishTime.setLable("截止日期");
        // The header is added as a list header, so it scrolls together with the feed rows.
        listView.getRefreshableView().addHeaderView(view);
        mHandler = new PullListActivityHandler(this, listView);
        // Pull gestures are off and only scroll-to-bottom loading is on; onNext turns loading on
        // or off according to whether more pages exist.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocuDynamicAdapter(this);
        listView.setAdapter(adapter);
        // Shared success handler for due-date, assignee and note updates: it tells tracking
        // screens for this gid to refresh, then refetches the task.
        resultLister = new SubscriberOnNextListener<HttpResult>() {

            @Override
            public void onNext(HttpResult httpResult) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                getTaskInfo();
            }
        };
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent(TaskStatusRecordingActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);
            }
        });
        getTaskInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_note:
                // Prefills the dialog with the current note, or with an empty string when there is
                // none.
                showPlanUpdate(StringUtils.strIsEmpty(txt_note.getText().toString()) ? "" : txt_note.getText().toString());
                break;
            case R.id.rl_addDT:
                if (curEntity == null) {
                    break;
                }
                Intent intent = new Intent(this, WriteFollowUpActivity.class);
                intent.putExtra("gid", gid);
                // Passes the task's name and id to the follow-up screen, wrapped as a
                // ProgressTaskEntity.
                intent.putExtra("ProgressTaskEntity", new ProgressTaskEntity(curEntity.task_name, curEntity.task_id));
                startActivity(intent);
                break;

        }
    }

    private void getTaskInfo() {
        // A new listener is built on each call; success always ends by reloading the feed from
        // page 1, even when task_status is null.
        nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity taskEntity) {
                TaskEntity task_status = taskEntity.task_status;
                // When the response has no task_status, the header keeps whatever it showed
                // before.
                if (task_status != null) {
                    curEntity = task_status;
                    EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                    taskable_id = task_status.taskable_id;
                    taskable_type = task_status.taskable_type;
                    topBarView.setCenterTextView(task_status.task_name);
                    iv_edit_note.setVisibility(task_status.can_edit_note ? View.VISIBLE : View.GONE);
                    createStatusView(task_status);
                    exp_header.setCanEdit(task_status.member_can_assignee);
                    // A null assignee leaves the previous assignee name and value in place rather
                    // than clearing them.
                    if (task_status.assignee != null) {
                        headerEntity = task_status.assignee;
                        exp_header.setContent(task_status.assignee.name);
                        exp_header.setValue(task_status.assignee.id);
                    }
                    exp_finishTime.setLable(task_status.time_title);
                    exp_finishTime.setContent(task_status.time_label);
                    exp_finishTime.setCanEdit(task_status.can_set_due_at);
                    txt_note.setText(StringUtils.strIsEmpty(task_status.note) ? "" : task_status.note);
                    txt_note.setHint("");
                }
                mPage = 1;
                getDynamic();

            }
        };
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(nextListener, this), gid, taskId, taskType);
    }

    /**
     * create the View from content
     *
     * @param entity
     */
    private void createStatusView(TaskEntity entity) {
        // Clearing first stops repeated fetches from stacking old status rows.
        layContianer.removeAllViews();
        // An editable task with operation tips gets one clickable row per option; any other task
        // gets a single row for its current status.
        if (entity.member_can_edit && entity.operation_tips != null && !entity.operation_tips.isEmpty()) {
            if (mapView == null) {
                mapView = new ArrayList<>(entity.operation_tips.size());
            }
            mapView.clear();
            for (int i = 0; i < entity.operation_tips.size(); i++) {
                final TaskOperation bean = entity.operation_tips.get(i);
                ExpLRShowView view = new ExpLRShowView(this);
                view.setValue(bean.href);
                view.setCanEdit(entity.member_can_edit);
                view.setArrowIcon(R.mipmap.check_mark);
                // Only the option whose status equals the task's status shows the check mark; with
                // options incomplete, completing and completed and a status of completing, only
                // the middle row is checked.
                view.setShowArrow(entity.member_can_edit && TextUtils.equals(bean.status, entity.status));
                view.setContent(bean.text);
                // The icon is looked up by resource name, for example "oval_completed" for a
                // status of completed.
                view.setIcon(AssetsUtils.getResource(this, "oval_" + bean.status));
                view.setOnExpClickListener(new OnExpClickListener() {
                    @Override
                    public void onExpClick(ViewBean viewBean, String s, boolean b) {
                        if (!TextUtils.isEmpty(bean.href)) {
                            // Drops the first character of href and sends the rest as the new
                            // status, so "xabc" becomes "abc"; an empty href sends nothing.
                            String newStatus = bean.href.substring(1, bean.href.length());
                            updateStatus(newStatus);
                        }
                    }
                });

                layContianer.addView(view);
                mapView.add(view);
            }
        } else {
            ExpLRShowView view = new ExpLRShowView(this);
            view.setCanEdit(entity.member_can_edit);
            view.setArrowIcon(R.mipmap.check_mark);
            view.setShowArrow(entity.member_can_edit);
            // Only these four statuses get a label; any other status leaves the row text unset
            // while the icon is still looked up.
            if (TextUtils.equals("skip", entity.status)) {
                view.setContent("跳过");
            } else if (TextUtils.equals("incomplete", entity.status)) {
                view.setContent("未开始");
            } else if (TextUtils.equals("completing", entity.status)) {
                view.setContent("进行中");
            } else if (TextUtils.equals("completed", entity.status)) {
                view.setContent("已完成");
            }
            view.setIcon(AssetsUtils.getResource(this, "oval_" + entity.status));
            layContianer.addView(view);
        }
    }

    /**
     * update task status
     *
     * @param status
     */
    private void updateStatus(String status) {
        TrackingsServiceImp.getInstance().updateTaskStatus(new ProgressSubscriber<HttpResult>(new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult result) {
                // Marks the change so that onStop broadcasts a refresh when the screen is left.
                isRefresh = true;
                getTaskInfo();
            }
        }, this), status);
    }

    private void getDynamic() {
        // The page number comes from mPage; passing null for the item id requests the feed for the
        // whole gid.
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber<DocuDynamicBean>(this, this), gid, mPage, mIsLookCurrent ? itemTaskId : null);
    }

    @Override
    public void onNext(DocuDynamicBean bean) {
        if (null != bean) {
            // Page 1 replaces the list, and later pages are appended after the existing rows.
            if (mPage == 1) {
                adapter.clear();
            }
            adapter.setList(bean.activities, true);
            PaginateMetaEntity paginate_meta = bean.paginate_meta;
            // More pages remain while total_pages is greater than current_page: 3 and 2 give 1, so
            // there are more; 3 and 3 give 0, so loading stops.
            mIsMore = (paginate_meta.total_pages - paginate_meta.current_page) > 0;
        } else {
            mIsMore = false;
        }
        // The footer is visible only once everything has been loaded, or when a null page arrives.
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        // The handler ends the list's loading state after every response, including a null one.
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
    }


    @Override
    public void requestDatas() {
        // Scroll loading asks for data, but a request is sent only while the last page said more
        // pages remain.
        if (mIsMore) {
            getDynamic();
        }
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        mPage = 1;
        getDynamic();
    }

    @Subscribe
    public void onEvent(GainMembersEvent event) {
        // Only selections tagged "0" apply; the update sends the chosen member's member_id, then
        // resultLister refetches the task.
        if (event != null && event.getType().equals("0")) {
            headerEntity = event.getBean();
            TrackingsServiceImp.getInstance().update_assignee(new ProgressSubscriber<HttpResult>(resultLister, this), taskId, headerEntity.member_id);
        }
    }

    private void showPlanUpdate(final String msg) {
        etxt_input.setText(msg);
        DialogUtils.showDialog(this, "", "请填写备注信息", dailogView, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = etxt_input.getText().toString().trim();
                //不可清空
                if (StringUtils.strIsEmpty(note)) {
                    // Blank input is sent as a single space rather than an empty string.
                    note = " ";
                }
                if (!StringUtils.strIsEmpty(note)) {
                    TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<HttpResult>(resultLister, TaskStatusRecordingActivity.this), taskId, note);
                } else {
                    T.showShort(TaskStatusRecordingActivity.this, msg);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadLayout so the event bus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
