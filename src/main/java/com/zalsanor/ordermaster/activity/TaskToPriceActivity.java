/*
 * Shows one quoting task as a list: a header with the current quote, assignee, finish time, note
 * and quote count, a paged activity feed under it, and a bar of operation buttons in layContianer.
 * init builds the header and list, then getTaskInfo fetches the task status, fills the header and
 * bar, and restarts the feed at page 1 through getDynamic, whose pages arrive in onNext. Edits to
 * due time, assignee and note are sent with resultLister, and each success reloads the task status
 * and so the feed. EventBus delivers assignee picks and feed refresh requests between the register
 * in loadLayout and the unregister in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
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

public class TaskToPriceActivity extends BaseListActivity implements View.OnClickListener, SubscriberOnNextListener<DocuDynamicBean> {
    TopBarView topBarView;
    PullToRefreshListView listView;
    LinearLayout layContianer;
    private View dailogView;
    private EditText etxt_input;
    /**
     * Group id from the intent; sent with the status, feed and follow-up requests and posted in
     * RefreshTrackingEvent.
     */
    private String gid;
    private String leftText;
    private String taskId;
    private String taskType;
    /**
     * Passed to the feed request only while mIsLookCurrent is true; otherwise null is sent in its
     * place.
     */
    private String itemTaskId;
    /**
     * Starts false, so the first feed load is unfiltered; afterwards it follows cbLookCurrent.
     */
    private boolean mIsLookCurrent;
    private TextView txt_note;
    private DocuDynamicAdapter adapter;
    private RelativeLayout rl_addDT;
    /**
     * Shared layout for every bottom button built in createBottom.
     */
    private LinearLayout.LayoutParams lp;
    private ImageView iv_edit_note;
    /**
     * Shared success handler for due time, assignee and note updates.
     */
    private SubscriberOnNextListener<HttpResult> resultLister;
    private CheckBox cbLookCurrent;
    private ExpDateView exp_finishTime;
    private ExpSelectInfoView exp_header;
    /**
     * Current assignee; its id preselects the picker, and it is replaced by the member chosen
     * there.
     */
    private GainMembersEntity headerEntity;
    /**
     * Filled from each task status; stays null until the first status response, so the top bar's
     * right action sends null before then.
     */
    private String taskable_id;
    private String taskable_type;
    private ExpSelectInfoView exp_price;
    private TextView txt_count;
    private View footer;
    /**
     * Last non-null task status; null until the first response.
     */
    private TaskEntity curEntity;
    private LayoutInflater inflater;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_bar);
        // Without this registration the @Subscribe handlers below never run; onDestroy removes it.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        // Weight 1 gives each bottom button an equal share of the bar, so three operations each
        // get a third; the 1px top and right margins leave thin gaps between them.
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 1, 1, 0);
    }

    private PullListActivityHandler mHandler;


    @Override
    public void init() {
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        gid = getIntent().getStringExtra("gid");
        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");
        topBarView.setLeftText(leftText);
        topBarView.setCenterTextView("报价");
        // Inflated once and reused by every note dialog, so its EditText keeps whatever text the
        // last dialog left.
        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = (EditText) dailogView.findViewById(R.id.etxt_input);
        View header = inflater.inflate(R.layout.header_task_to_price, null, false);
        footer = inflater.inflate(R.layout.footer_no_data, null, false);
        // Starts hidden; onNext shows it only once no further page remains.
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);
        txt_count = (TextView) header.findViewById(R.id.txt_count);
        exp_price = (ExpSelectInfoView) header.findViewById(R.id.exp_price);
        exp_header = (ExpSelectInfoView) header.findViewById(R.id.exp_header);
        cbLookCurrent = (CheckBox) header.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        // Toggling the filter resets mPage to 1, so onNext clears the old rows before the newly
        // filtered feed is shown.
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cbLookCurrent.setChecked(b);
                mIsLookCurrent = b;
                mPage = 1;
                getDynamic();
            }
        });
        exp_price.setLable("当前报价");
        exp_header.setLable("负责人");
        exp_header.setHintText("请选择负责人");
        exp_price.setOnClickListener(this);
        exp_header.setOnClickListener(this);
        exp_finishTime = (ExpDateView) header.findViewById(R.id.exp_finishTime);
        exp_finishTime.setDateType(2);
        exp_finishTime.setOnClickListener(this);
        exp_finishTime.setLable("完成时间");
        exp_finishTime.setDateTimeViewSelect(new ExpDateView.FormDateTimeViewSelect() {

            @Override
            public void onChanged(String oldString) {

            }

            @Override
            public void dateTimeViewSelect(String dateTime) {

                // resultLister is read when a date is picked, not here; it is assigned further
                // down in init, so it is set by the time this runs.
                TrackingsServiceImp.getInstance().update_due_at(new ProgressSubscriber<
                        HttpResult>(resultLister, TaskToPriceActivity.this), taskId, dateTime);
            }
        });


        txt_note = (TextView) header.findViewById(R.id.txt_note);
        new CopyPopupWindow().init(this).setContectView(txt_note).showPopupWindow(txt_note);
        iv_edit_note = (ImageView) header.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        rl_addDT = (RelativeLayout) header.findViewById(R.id.rl_addDT);
        rl_addDT.setOnClickListener(this);
        // The value was set to taskable_id by getTaskInfo; before the first status response the
        // view holds no task id.
        exp_price.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean viewBean, String value, boolean canEdit) {
                Intent intent = new Intent(TaskToPriceActivity.this, DocuDetailsActivity.class);
                intent.putExtra("tab_id", exp_price.getValue());
                intent.putExtra("docu_type", "price");
                startActivity(intent);
            }
        });
        // Type "0" is the only type the GainMembersEvent handler accepts, so the pick returns here
        // as an assignee update.
        exp_header.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean viewBean, String value, boolean canEdit) {
                Intent intent = new Intent(TaskToPriceActivity.this, SelectAssignActivity.class);
                if (headerEntity != null && headerEntity.id != null) {
                    intent.putExtra("assignee_id", headerEntity.id);
                }
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        listView.getRefreshableView().addHeaderView(header);
        mHandler = new PullListActivityHandler(this, listView);
        // Pull gestures are off; loading more happens by scrolling, and onNext switches that on or
        // off per page.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocuDynamicAdapter(this);
        listView.setAdapter(adapter);
        // After any update succeeds: tells other screens to refresh this group, reloads the task
        // status (which reloads the feed), and empties the note input.
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult entity) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                getTaskInfo();
                etxt_input.getText().clear();
            }
        };
        // Sends the taskable type and id of the last status; both are null before it arrives.
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent(TaskToPriceActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);
            }
        });
        // First load; the feed is requested only after this response comes back.
        getTaskInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_note:
                // Prefills the dialog with the shown note, or an empty string when there is none.
                showPlanUpdate(StringUtils.strIsEmpty(txt_note.getText().toString()) ? "" : txt_note.getText().toString());
                break;
            case R.id.rl_addDT:
                // Ignored until a task status has arrived, since the follow-up needs the task name
                // and id.
                if (curEntity == null) break;
                Intent task = new Intent(TaskToPriceActivity.this, WriteFollowUpActivity.class);
                task.putExtra("gid", gid);
                task.putExtra("ProgressTaskEntity", new ProgressTaskEntity(curEntity.task_name, curEntity.task_id));
                startActivity(task);
                break;
        }
    }

    /**
     * 请求当前任务状态
     */
    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;

    /**
     * Requests the task status for gid, taskId and taskType, fills the header and bottom bar from
     * it, then restarts the feed.
     */
    private void getTaskInfo() {
        // Built on the first call and reused by later ones.
        if (nextListener == null) {
            nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
                @Override
                public void onNext(AloneTaskStatusEntity entity) {
                    TaskEntity task_status = entity.task_status;
                    if (task_status != null) {
                        curEntity = task_status;
                        taskable_id = task_status.taskable_id;
                        taskable_type = task_status.taskable_type;
                        // A retry_count of 2 is shown with the count 2 inside the label.
                        txt_count.setText("已报价" + task_status.retry_count + "次");
                        exp_price.setContent(task_status.taskable_no);
                        exp_price.setValue(task_status.taskable_id);
                        topBarView.setCenterTextView(task_status.task_name);

                        iv_edit_note.setVisibility(task_status.can_edit_note ? View.VISIBLE : View.GONE);
                        exp_header.setCanEdit(task_status.member_can_assignee);
                        // With no assignee the header and headerEntity keep their previous values.
                        if (task_status.assignee != null) {
                            headerEntity = task_status.assignee;
                            exp_header.setContent(task_status.assignee.name);
                            exp_header.setValue(task_status.assignee.id);
                        }
                        exp_finishTime.setLable(task_status.time_title);
                        exp_finishTime.setContent(task_status.time_label);
                        exp_finishTime.setCanEdit(task_status.can_set_due_at);
                        txt_note.setText(StringUtils.strIsEmpty(task_status.note) ? "" : task_status.note);
                        createBottom(task_status);
                    }
                    // The feed reloads from page 1 even when task_status is null.
                    mPage = 1;
                    getDynamic();
                }
            };
        }
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(nextListener, this), gid, taskId,taskType);

    }

    /**
     * Rebuilds the bottom bar: one button per operation tip, in list order, each sized by lp.
     */
    private void createBottom(final TaskEntity entity) {
        final ArrayList<TaskOperation> operation_tips = entity.operation_tips;
        // Cleared first because every status refresh calls this; without it buttons would pile up.
        layContianer.removeAllViews();
        if (operation_tips == null || operation_tips.isEmpty()) {
            return;
        }
        final int size = operation_tips.size();
        for (int i = 0; i < size; i++) {
            final TaskOperation itemInfo = operation_tips.get(i);
            TextView view = (TextView) inflater.inflate(R.layout.bottom_bar_for_create, null, false);
            layContianer.addView(view, lp);
            view.setText(itemInfo.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tips with an empty href get a button that does nothing.
                    if (!StringUtils.strIsEmpty(itemInfo.href)){
                        // the last path segment of href names the operation
                        String substring = itemInfo.href.substring(itemInfo.href.lastIndexOf("/") + 1, itemInfo.href.length());
                        Logger.e("csh","====>"+substring);
                        // Only "retry" is handled: for an href ending "/tasks/7/retry" the segment
                        // is "retry" and the quote screen opens for this taskable_id; other
                        // segments do nothing.
                        if (TextUtils.equals(substring,"retry")){
                            Intent intent = new Intent(TaskToPriceActivity.this, AddPriceActivity_new.class);
                            intent.putExtra("come_from","to_price");
                            intent.putExtra("item_id",entity.taskable_id+"");
                            startActivity(intent);
                        }

                    }
                }
            });
        }
    }

    /**
     * Loads feed page mPage for gid without a progress dialog; results come back to onNext.
     */
    private void getDynamic() {
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber<DocuDynamicBean>(this, this), gid, mPage, mIsLookCurrent ? itemTaskId : null);
    }


    @Override
    public void requestDatas() {
        if (mIsMore) {
            getDynamic();
        }
    }

    @Override
    public void onNext(DocuDynamicBean data) {
        if (data != null) {
            if (mPage == 1) {
                adapter.clear();
            }
            adapter.setList(data.activities, true);
            PaginateMetaEntity paginate_meta = data.paginate_meta;
            // With total_pages 3 and current_page 2 the difference is 1, so more remain; at 3 and
            // 3 it is 0 and loading stops.
            mIsMore = paginate_meta.total_pages - paginate_meta.current_page > 0;
        } else {
            // A null response ends paging, which also shows the footer.
            mIsMore = false;
        }
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        // Lets the list handler end its loading state for both outcomes.
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        mPage = 1;
        getDynamic();
    }

    @Subscribe
    public void onEvent(GainMembersEvent event) {
        if (event != null) {
            // Only picks of type "0", as sent by the assignee picker, are acted on.
            if (event.getType().equals("0")) {
                headerEntity = event.getBean();
                // The update sends member_id, while the picker was preselected with the id field;
                // a success reloads the header from the server.
                TrackingsServiceImp.getInstance().update_assignee(new ProgressSubscriber<HttpResult>(resultLister, this), taskId, headerEntity.member_id);
            }
        }

    }

    /**
     * Shows the note dialog prefilled with msg; only the confirm button sends anything, and cancel
     * does nothing.
     */
    private void showPlanUpdate(String msg) {
        etxt_input.setText(msg);
        DialogUtils.showDialog(this, "", "请填写备注信息", dailogView, "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String note = etxt_input.getText().toString().trim();
                        // An empty or blank input is sent as a single space, so clearing the note
                        // still issues an update.
                        if (StringUtils.strIsEmpty(note)) note = " ";
                        if (!StringUtils.strIsEmpty(note)) {
                            TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<
                                    HttpResult>(resultLister, TaskToPriceActivity.this), taskId, note);

                        } else {
                            T.showShort(TaskToPriceActivity.this, msg);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in loadLayout so events stop reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
