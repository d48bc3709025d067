/*
 * Shows one task of a tracking: its status, its note and its operation buttons sit above a paged
 * list of activity entries. init reads the Intent extras, builds the list header and footer, then
 * calls getTaskInfo. That response fills the header and rebuilds the buttons in layContianer, then
 * calls getDynamic, whose pages arrive in onNext and fill the adapter. Note edits, unabort,
 * RefreshDataEvent and a refreshing TaskCompleteEvent each set mPage to 1 and call getTaskInfo, so
 * the header and the list reload together. The EventBus registration in loadLayout is undone in
 * onDestroy.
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
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.DocuDynamicBean;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TaskOperation;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.event.TaskCompleteEvent;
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

public class TaskSampleResultActivity extends BaseListActivity implements View.OnClickListener, SubscriberOnNextListener<DocuDynamicBean> {

    /**
     * topBarView, listView and layContianer are not private because
     * TaskSampleResultActivity_ViewBinding assigns them directly.
     */
    TopBarView topBarView;
    PullToRefreshListView listView;
    private DocuDynamicAdapter adapter;
    /**
     * Passed to aloneTaskStatus, getDynamic, unabort, AbortReasonActivity and
     * WriteFollowUpActivity; update_note uses taskId instead.
     */
    private String gid;
    /**
     * Selects the task whose status is loaded and whose note update_note changes.
     */
    private String taskId;
    private TextView txt_note;
    private TextView txt_status;
    private ImageView iv_status;

    private CheckBox cbLookCurrent;
    private RelativeLayout rl_addDT;
    private ImageView iv_edit_note;
    /**
     * taskable_id and taskable_type are copied from each non-null task status and stay null until
     * the first response arrives.
     */
    private String taskType, taskable_id, taskable_type;
    /**
     * When true, getDynamic filters the list by itemTaskId; otherwise it passes null. It starts
     * false.
     */
    private boolean mIsLookCurrent;
    private View footer;
    private LayoutInflater inflater;
    /**
     * Last non-null task status; clicks on rl_addDT are ignored while it is null.
     */
    private TaskEntity curEntity;
    LinearLayout layContianer;
    /**
     * Shared by every bottom button: weight 1 splits layContianer's width evenly among them.
     */
    private LinearLayout.LayoutParams lp;
    private String leftText;
    private EditText etxt_input;
    /**
     * Inflated once and reused by every note dialog, so etxt_input is the same EditText each time.
     */
    private View dailogView;
    private String itemTaskId;
    /**
     * Tells the list that a load has finished once onNext has handled a page.
     */
    private PullListActivityHandler mHandler;
    private ImageView iv_dynamic;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_bar);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        // Layout for each bottom button: equal weight, centered, with a 2-pixel top and right
        // margin.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 2, 2, 0);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");
        topBarView.setLeftText(leftText);

        // Opens DocuDetailsActivity with the taskable values from the latest status; before the
        // first response both extras are null.
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent(TaskSampleResultActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);
            }
        });
        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = (EditText) dailogView.findViewById(R.id.etxt_input);

        // Header holding the status, note, filter checkbox and add-follow-up row; it is added to
        // the list below.
        View view = inflater.inflate(R.layout.header_task_to_price_result, null, false);
        footer = inflater.inflate(R.layout.footer_no_data, null, false);
        // The footer starts hidden; onNext shows it only when no further page exists.
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);


        cbLookCurrent = (CheckBox) view.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        // Any toggle restarts at page 1 and reloads the activity list, with or without the
        // itemTaskId filter.
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbLookCurrent.setChecked(isChecked);
                mIsLookCurrent = isChecked;
                mPage = 1;
                getDynamic();
            }
        });

        txt_status = (TextView) view.findViewById(R.id.txt_status);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        txt_note = (TextView) view.findViewById(R.id.txt_note);
        CopyPopupWindow copyPopupWindow = new CopyPopupWindow();
        copyPopupWindow.init(this).setContectView(txt_note).showPopupWindow(txt_note);

        iv_edit_note = (ImageView) view.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        rl_addDT = (RelativeLayout) view.findViewById(R.id.rl_addDT);
        rl_addDT.setOnClickListener(this);

        listView.getRefreshableView().addHeaderView(view);
        mHandler = new PullListActivityHandler(this, listView);
        // Pull gestures are off, and only scroll-to-bottom loading is on; onNext switches it off
        // once the last page is reached.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocuDynamicAdapter(this);
        listView.setAdapter(adapter);
        // Shared by the note update and unabort. A success posts RefreshTrackingEvent with gid,
        // reloads the task from page 1 and clears the dialog input.
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                mPage = 1;
                getTaskInfo();
                etxt_input.getText().clear();
            }
        };
        getTaskInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_note:
                // Prefills the dialog with the current note, or with an empty string when there is
                // none.
                showPlanUpdate(StringUtils.strIsEmpty(txt_note.getText().toString()) ? "" : txt_note.getText().toString());
                break;
            case R.id.rl_addDT:
                if (curEntity == null) break;
                Intent intent = new Intent(this, WriteFollowUpActivity.class);
                intent.putExtra("gid", gid);
                // WriteFollowUpActivity receives the task's name and id from the last loaded
                // status.
                ProgressTaskEntity taskEntity = new ProgressTaskEntity(curEntity.task_name, curEntity.task_id);
                intent.putExtra("ProgressTaskEntity", taskEntity);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void requestDatas() {
        // mIsMore was set by the previous page in onNext, so no request is sent after the last
        // page.
        if (mIsMore) {
            getDynamic();
        }
    }

    /**
     * 获取任务信息
     */
    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;

    /**
     * Creates the listener once and reuses it for every reload.
     */
    private void getTaskInfo() {
        if (nextListener == null) {
            nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
                @Override
                public void onNext(final AloneTaskStatusEntity entity) {
                    final TaskEntity task_status = entity.task_status;
                    // Old buttons are removed even when the response has no task_status.
                    layContianer.removeAllViews();
                    if (task_status != null) {
                        curEntity = task_status;
                        TaskSampleResultActivity.this.taskable_id = task_status.taskable_id;
                        TaskSampleResultActivity.this.taskable_type = task_status.taskable_type;
                        topBarView.setCenterTextView(task_status.task_name);
                        iv_edit_note.setVisibility(task_status.can_edit_note ? View.VISIBLE : View.GONE);

                        // Maps the server status to an icon and a label; an unmatched status
                        // leaves the previous icon and label in place.
                        if (TextUtils.equals(task_status.status, "incomplete")) {
                            iv_status.setImageResource(R.drawable.oval_incomplete);
                            txt_status.setText("未开始");
                        } else if (TextUtils.equals(task_status.status, "completing")) {
                            iv_status.setImageResource(R.drawable.oval_completing);
                            txt_status.setText("进行中");
                        } else if (TextUtils.equals(task_status.status, "completed")) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已完成");
                        } else if (TextUtils.equals(task_status.status, "abort")) {
                            iv_status.setImageResource(R.drawable.oval_abort);
                            txt_status.setText("已终止");
                        } else if (TextUtils.equals(task_status.status, "skip")) {
                            iv_status.setImageResource(R.drawable.oval_skip);
                            txt_status.setText("跳过");
                        } else if (TextUtils.equals(task_status.status, "has_order")) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已下单");
                        } else if (TextUtils.equals(task_status.status, "has_sample")) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已进入打样流程");
                        } else if (TextUtils.equals(task_status.status, "has_price")) {
                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已进入报价流程");
                        } else if (TextUtils.equals(task_status.status, "tracking_aborted")) {
                            /*跟单已被终止状态*/
                            iv_status.setImageResource(R.drawable.oval_incomplete);
                            txt_status.setText("跟单已终止");
                        }

                        // setHint("") clears any placeholder once a status has loaded, even when
                        // the note is empty.
                        txt_note.setText(StringUtils.strIsEmpty(task_status.note) ? "" : task_status.note);
                        txt_note.setHint("");

                        // The sample id becomes the item_id for the to_sample, to_order and
                        // to_price screens.
                        createBottom(task_status, entity.sample.id);
                    }
                    // Runs whether or not task_status is present, using mPage as the caller set
                    // it.
                    getDynamic();
                }
            };
        }
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(nextListener, this), gid, taskId, taskType);
    }

    private void createBottom(TaskEntity entity, final String itmeID) {
        // One equal-width TextView per operation tip; with no tips, layContianer is left empty.
        final ArrayList<TaskOperation> operation_tips = entity.operation_tips;
        layContianer.removeAllViews();
        if (operation_tips != null && !operation_tips.isEmpty()) {
            for (int i = 0; i < operation_tips.size(); i++) {
                final TaskOperation itemInfo = operation_tips.get(i);
                TextView view = (TextView) inflater.inflate(R.layout.bottom_bar_for_create, null, false);
                layContianer.addView(view, lp);
                view.setText(itemInfo.text);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.strIsEmpty(itemInfo.href)) {
                            // The action comes from the text after the last '/'. For example,
                            // "a/b/to_order" gives "to_order" and opens AddOrderActivity_new. An
                            // href with no slash is used whole, and an unmatched action does
                            // nothing.
                            String replace = itemInfo.href.substring(itemInfo.href.lastIndexOf("/") + 1, itemInfo.href.length());
                            Logger.e("csh", "====>" + replace);
                            if (TextUtils.equals(replace, "to_sample")) {
                                Intent intent = new Intent(TaskSampleResultActivity.this, AddSampleActivity_new.class);
                                intent.putExtra("come_from", "to_sample");
                                intent.putExtra("item_id", itmeID);
                                startActivity(intent);
                            } else if (TextUtils.equals(replace, "to_order")) {
                                Intent intent = new Intent(TaskSampleResultActivity.this, AddOrderActivity_new.class);
                                // All three creation screens receive come_from "to_sample"
                                // together with the sample's item_id.
                                intent.putExtra("come_from", "to_sample");
                                intent.putExtra("item_id", itmeID);
                                startActivity(intent);
                            } else if (TextUtils.equals(replace, "to_price")) {
                                Intent intent = new Intent(TaskSampleResultActivity.this, AddPriceActivity_new.class);
                                intent.putExtra("come_from", "to_sample");
                                intent.putExtra("item_id", itmeID);
                                startActivity(intent);
                            } else if (TextUtils.equals(replace, "abort")) {//终止跟单
                                Intent intent = new Intent(TaskSampleResultActivity.this, AbortReasonActivity.class);
                                intent.putExtra("gid", "" + gid);
                                TaskSampleResultActivity.this.startActivity(intent);
                            } else if (TextUtils.equals(replace, "unabort")) {//取消终止
                                unabort();
                            }
                        }

                    }
                });
            }
        }
    }

    /* 取消终止 */
    private void unabort() {
        // Uses resultLister, so a success reloads this screen just as a note update does.
        TrackingsServiceImp.getInstance().unabort(new ProgressSubscriber<HttpResult>(resultLister, this), gid);
    }


    @Subscribe
    public void onEvent(TaskCompleteEvent event) {
        // Only a completion event flagged isRefresh reloads; others are ignored.
        if (event != null && event.isRefresh) {
            mPage = 1;
            getTaskInfo();
        }
    }

    /**
     * 获取动态
     */
    private void getDynamic() {
        // Requests page mPage. The itemTaskId filter is sent only while the checkbox is checked.
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber<DocuDynamicBean>(this, this), gid, mPage,
                mIsLookCurrent ? itemTaskId : null);
    }

    @Override
    public void onNext(DocuDynamicBean bean) {
        if (bean != null) {
            // Page 1 clears the adapter first, so a reload replaces the list rather than adding to
            // the rows already shown.
            if (mPage == 1) {
                adapter.clear();
            }
            adapter.setList(bean.activities, true);
            PaginateMetaEntity paginate_meta = bean.paginate_meta;
            // More pages remain while total_pages exceeds current_page. For example, total 3 and
            // current 2 gives 1 > 0, so true; with current 3 it is false.
            mIsMore = paginate_meta.total_pages - paginate_meta.current_page > 0;
        } else {
            // A null response stops further paging.
            mIsMore = false;
        }

        // The footer appears only once nothing more can be loaded, including after a null
        // response.
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        // Any RefreshDataEvent reloads the task and restarts the activity list at page 1.
        mPage = 1;
        getTaskInfo();
    }

    /**
     * 单独关闭界面
     */
    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Finishes only when the event targets this class's simple name,
        // "TaskSampleResultActivity".
        if (event.isFinish() && event.getTarget().equals(getClass().getSimpleName())) {
            finish();
        }
    }


    private SubscriberOnNextListener<HttpResult> resultLister;

    private void showPlanUpdate(String msg) {
        etxt_input.setText(msg);
        DialogUtils.showDialog(this, "", "请填写备注信息", dailogView, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String inputMsg = etxt_input.getText().toString().trim();
                // A blank input is replaced by a single space before the check below.
                String note = StringUtils.strIsEmpty(inputMsg) ? " " : inputMsg;

                if (!StringUtils.strIsEmpty(note)) {
                    TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<>(resultLister, TaskSampleResultActivity.this), taskId, note);
                } else {
                    // Shows the note text the dialog was opened with.
                    T.showShort(TaskSampleResultActivity.this, msg);
                }
            }
        }, new View.OnClickListener() {
            // The cancel button runs no code of its own.
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
