/*
 * Shows one production task: a header with assignee, due time, note, product plan or progress list
 * and schedule records, above a paged list of activity entries fetched through
 * TrackingsServiceImp. init builds the header and list, then calls getTaskInfo, whose callback
 * fills the header, resets paging to page 1 and calls getDynamic. Pages of activity entries come
 * back in onNext(DocuDynamicBean). Each edit (due date, assignee, note, product quantity)
 * completes through resultLister, which posts a RefreshTrackingEvent and reloads task info, so the
 * screen is rebuilt after every successful change. EventBus delivers picked assignees and activity
 * refresh requests between registration in loadLayout and unregistration in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.DocuDynamicAdapter;
import com.zalsanor.ordermaster.adapter.TAdapter;
import com.zalsanor.ordermaster.adapter.TaskProducePlanAdapter;
import com.zalsanor.ordermaster.adapter.TaskRecordAdapter;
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
import com.zalsanor.ordermaster.entity.ProductInfoEntity;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TaskProduct;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.model.ProducePlansModel;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for several header controls and as the listener for activity pages,
 * being passed as both arguments to NoProgressSubscriber in getDynamic.
 */
public class TaskProduceScheduleActivity extends BaseListActivity implements View.OnClickListener, SubscriberOnNextListener<DocuDynamicBean> {
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;
    /**
     * taskable_type and taskable_id are set only when a task status arrives, so the top bar right
     * button sends null extras to DocuDetailsActivity before the first load.
     */
    private String gid, taskId, itemTaskId, leftText, taskType, taskable_type, taskable_id;
    private DocuDynamicAdapter adapter;
    private View footer;
    private ExpSelectInfoView exp_header;
    /**
     * Holds the current assignee; its id is sent to the selection screen, and it is replaced when
     * a GainMembersEvent of type "0" arrives.
     */
    private GainMembersEntity headerEntity;
    private ExpDateView exp_finishTime;
    private TextView txt_note, txt_p_schedule, txt_spec;
    private ListView lvProduct, lvSchedule;
    private LinearLayout laySchedule;
    private RelativeLayout rl_addDT;
    private ImageView iv_edit_note, iv_sw_ps;
    /**
     * When true, getDynamic limits activities to itemTaskId; otherwise it passes null. It starts
     * false, so the checkbox starts unchecked.
     */
    private boolean mIsLookCurrent;
    /**
     * isSchedule picks the product edit route: true edits plans through updateProducePlan keyed by
     * plan_id, false adds progress through updateProduce keyed by product id. isShowSpec only
     * changes what the product adapter displays.
     */
    private boolean isSchedule = false, isShowSpec = false;
    private CheckBox cbLookCurrent;
    /**
     * One dialog view is inflated once and reused by every showPlanUpdate call, so etxt_input
     * keeps old text unless a caller clears or overwrites it.
     */
    private View dailogView;
    private EditText etxt_input;
    private TaskProducePlanAdapter productAdapter;
    private TaskRecordAdapter scheduleAdapter;
    /**
     * Stays null until the first task status arrives; clicks on rl_addDT are ignored until then.
     */
    private TaskEntity curEntity;
    private PullListActivityHandler mHandler;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_nobar);
        // Registration is paired with unregister in onDestroy; the two @Subscribe handlers below
        // depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        // taskId is used by every update call, gid by the status and activity requests and by
        // RefreshTrackingEvent, and itemTaskId only by the look-current filter.
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        gid = getIntent().getStringExtra("gid");
        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");
        topBarView.setLeftText(leftText);
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent(TaskProduceScheduleActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);
            }
        });
        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = (EditText) dailogView.findViewById(R.id.etxt_input);

        // The header is inflated without a parent and later added with addHeaderView, so it
        // scrolls together with the activity list.
        final View view = LayoutInflater.from(this).inflate(R.layout.header_task_comm_product, null, false);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_no_data, null, false);
        // The footer is shown only when onNext finds no further pages.
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);
        cbLookCurrent = (CheckBox) view.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbLookCurrent.setChecked(isChecked);
                mIsLookCurrent = isChecked;
                // Changing the filter restarts at page 1, so onNext clears the old entries before
                // showing the filtered ones.
                mPage = 1;
                getDynamic();
            }
        });

        txt_p_schedule = (TextView) view.findViewById(R.id.txt_p_schedule);
        iv_sw_ps = (ImageView) view.findViewById(R.id.iv_sw_ps);
        iv_sw_ps.setOnClickListener(this);
        lvProduct = (ListView) view.findViewById(R.id.lvProduct);
        txt_spec = (TextView) view.findViewById(R.id.txt_spec);
        txt_spec.setOnClickListener(this);
        productAdapter = new TaskProducePlanAdapter(this);
        lvProduct.setAdapter(productAdapter);
        productAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<ProductInfoEntity>() {
            @Override
            public void onItemClick(ProductInfoEntity itemInfo, int position) {
                // The same text is the dialog message and, if the input is left blank, the toast
                // shown.
                String str = "请填写 " + itemInfo.name + " 产品的本次" + (isSchedule ? "最新计划数量" : "增加数量");
                etxt_input.setText("");
                // Type 1 selects numeric input and the product quantity routes; in progress mode
                // the numeric id is turned into a String by concatenation.
                showPlanUpdate(str, isSchedule ? itemInfo.plan_id : itemInfo.id + "", 1);
            }
        });
        exp_header = (ExpSelectInfoView) view.findViewById(R.id.exp_header);
        exp_header.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean viewBean, String fieldName, boolean is) {
                Intent intent = new Intent(TaskProduceScheduleActivity.this, SelectAssignActivity.class);
                if (headerEntity != null && headerEntity.id != null)
                    intent.putExtra("assignee_id", headerEntity.id);
                // "0" matches the check in onEvent(GainMembersEvent), so only selections started
                // from here change the assignee.
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        exp_finishTime = (ExpDateView) view.findViewById(R.id.exp_finishTime);
        exp_finishTime.setDateType(2);
        exp_finishTime.setDateTimeViewSelect(new ExpDateView.FormDateTimeViewSelect() {
            @Override
            public void dateTimeViewSelect(String date) {
                // Picking a date sends the update at once; resultLister then reloads the whole
                // screen.
                TrackingsServiceImp.getInstance().update_due_at(new ProgressSubscriber<HttpResult>(resultLister, TaskProduceScheduleActivity.this), taskId, date);
            }

            @Override
            public void onChanged(String content) {

            }
        });
        exp_header.setLable("负责人");
        exp_header.setHintText("请选择负责人");
        exp_finishTime.setLable("完成时间");
        exp_header.setOnClickListener(this);
        exp_finishTime.setOnClickListener(this);

        laySchedule = (LinearLayout) view.findViewById(R.id.laySchedule);
        lvSchedule = (ListView) view.findViewById(R.id.lvSchedule);
        scheduleAdapter = new TaskRecordAdapter(this);
        lvSchedule.setAdapter(scheduleAdapter);
        scheduleAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<ProducePlansModel>() {
            @Override
            public void onItemClick(final ProducePlansModel itemInfo, int position) {
                // After confirming, the record is deleted and getTaskInfo is called directly,
                // without posting RefreshTrackingEvent as resultLister does.
                DialogUtils.showDialog(TaskProduceScheduleActivity.this, "撤销", "撤消后此条记录将作废，确认撤销吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingsServiceImp.getInstance().deleteTaskSchedule(new ProgressSubscriber<HttpResult>(new SubscriberOnNextListener<HttpResult>() {
                            @Override
                            public void onNext(HttpResult o) {
                                getTaskInfo();
                            }
                        }, TaskProduceScheduleActivity.this), taskType, itemInfo.id);
                    }
                }, "取消");
            }
        });

        txt_note = (TextView) view.findViewById(R.id.txt_note);
        // Attaches a copy popup to the note text.
        new CopyPopupWindow().init(this).setContectView(txt_note).showPopupWindow(txt_note);
        iv_edit_note = (ImageView) view.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        rl_addDT = (RelativeLayout) view.findViewById(R.id.rl_addDT);
        rl_addDT.setOnClickListener(this);
        listView.getRefreshableView().addHeaderView(view);
        mHandler = new PullListActivityHandler(this, listView);
        // Pull gestures are off; only scroll loading is on, and onNext switches it on or off
        // according to mIsMore.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocuDynamicAdapter(this);
        listView.setAdapter(adapter);
        // Assigned before the first getTaskInfo; the edit callbacks read this field when they run,
        // not when they are created.
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult o) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                getTaskInfo();
            }
        };
        getTaskInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_note:
                // Type 2 edits the note, and the current note text is passed so the dialog opens
                // prefilled.
                showPlanUpdate(StringUtils.strIsEmpty(txt_note.getText().toString()) ? "" : txt_note.getText().toString(), taskId, 2);
                break;
            case R.id.iv_sw_ps:
                // Toggling only switches the adapter mode and label; nothing is reloaded.
                isSchedule = !isSchedule;
                productAdapter.setSchedule(isSchedule);
                txt_p_schedule.setText(isSchedule ? "任务计划" : "任务进度");
                break;
            case R.id.txt_spec:
                isShowSpec = !isShowSpec;
                productAdapter.setShowSpec(isShowSpec);
                txt_spec.setText(isShowSpec ? "隐藏产品规格" : "显示产品规格");
                break;
            case R.id.rl_addDT:
                if (curEntity == null) break;
                Intent intent = new Intent(this, WriteFollowUpActivity.class);
                intent.putExtra("gid", gid);
                // The follow-up screen receives the current task's name and id.
                intent.putExtra("ProgressTaskEntity", new ProgressTaskEntity(curEntity.task_name, curEntity.task_id));
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;

    /**
     * Each call builds a new listener and requests the task status with a progress dialog. The
     * result fills the header and product lists and then restarts activity paging.
     */
    private void getTaskInfo() {
        nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity mEntity) {
                TaskEntity task_status = mEntity.task_status;
                if (task_status != null) {
                    curEntity = task_status;
                    taskable_id = task_status.taskable_id;
                    taskable_type = task_status.taskable_type;
                    topBarView.setCenterTextView(task_status.task_name);
                    iv_sw_ps.setVisibility(task_status.member_can_edit ? View.VISIBLE : View.GONE);
                    iv_edit_note.setVisibility(task_status.can_edit_note ? View.VISIBLE : View.GONE);
                    productAdapter.setCanEdit(task_status.member_can_edit);
                    scheduleAdapter.setCanEdit(task_status.member_can_edit);
                    // Both lists are emptied first; if produce is null they stay empty.
                    productAdapter.clear();
                    scheduleAdapter.clear();
                    // Without an assignee the header keeps whatever it showed before.
                    if (task_status.assignee != null) {
                        exp_header.setCanEdit(task_status.member_can_assignee);
                        headerEntity = task_status.assignee;
                        exp_header.setContent(task_status.assignee.name);
                        exp_header.setValue(task_status.assignee.id);
                    }
                    exp_finishTime.setLable(task_status.time_title);
                    exp_finishTime.setContent(task_status.time_label);
                    exp_finishTime.setCanEdit(task_status.can_set_due_at);

                    txt_note.setText(StringUtils.strIsEmpty(task_status.note) ? "" : task_status.note);
                }
                TaskProduct produce = mEntity.produce;
                if (produce != null) {
                    productAdapter.setList(produce.products, true);
                    // The schedule section is hidden when schedules are null or empty.
                    if (produce.schedules != null && !produce.schedules.isEmpty()) {
                        laySchedule.setVisibility(View.VISIBLE);
                        scheduleAdapter.setList(produce.schedules);
                    } else
                        laySchedule.setVisibility(View.GONE);
                }
                // Every status reload restarts the activity list at page 1.
                mPage = 1;
                getDynamic();
            }
        };
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(nextListener, this), gid, taskId, taskType);
    }

    private void getDynamic() {
        // No progress dialog is shown; results reach onNext(DocuDynamicBean) because this activity
        // is the listener.
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber<DocuDynamicBean>(this, this), gid, mPage, mIsLookCurrent ? itemTaskId : null);
    }

    @Override
    public void onNext(DocuDynamicBean documentBean) {
        if (documentBean != null) {
            // Only page 1 clears the adapter, so a restart does not keep rows from the previous
            // load.
            if (mPage == 1)
                adapter.clear();
            adapter.setList(documentBean.activities, true);
            PaginateMetaEntity meta = documentBean.paginate_meta;
            // More pages exist only when total_pages exceeds current_page: total 3 and current 1
            // gives 2, so true; total 3 and current 3 gives 0, so false.
            mIsMore = (meta.total_pages - meta.current_page) <= 0 ? false : true;
        } else {
            mIsMore = false;
        }
        // The no-data footer is visible exactly when there is nothing more to load.
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        // Tells the handler that loading finished so the list can complete its refresh state.
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);

    }

    @Override
    public void requestDatas() {
        // Scroll loading asks for more only while mIsMore holds, using the current mPage.
        if (mIsMore) getDynamic();
    }

    /***
     * 获取内部成员
     */
    @Subscribe
    public void onEvent(GainMembersEvent event) {
        if (event != null) {
            if (event.getType().equals("0")) {
                headerEntity = event.getBean();
                // The update sends member_id, while the selection screen was given the assignee's
                // id.
                TrackingsServiceImp.getInstance().update_assignee(new ProgressSubscriber<HttpResult>(resultLister, this), taskId, headerEntity.member_id);
            }
        }
    }

    /**
     * 刷新动态列表
     */
    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        // Restarts the activity list at page 1.
        mPage = 1;
        getDynamic();
    }

    private void showPlanUpdate(final String tag, final String id, final int type) {
        // Quantities get decimal numeric input; notes get plain text.
        if (type == 1)
            etxt_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        else
            etxt_input.setInputType(InputType.TYPE_CLASS_TEXT);
        etxt_input.setFocusable(true);
        // For notes the tag holds the current note and prefills the field; for quantities the
        // caller has already cleared it.
        if (type != 1) etxt_input.setText(tag);
        DialogUtils.showDialog(this, "", type == 1 ? tag : "请填写备注信息", dailogView, "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = etxt_input.getText().toString().trim();
                        // A blank note is replaced by a single space before the check below, while
                        // a blank quantity stays blank.
                        str = StringUtils.strIsEmpty(str) && type != 1 ? " " : str;
                        if (!StringUtils.strIsEmpty(str)) {
                            if (type == 1) {
                                if (isSchedule) {
                                    TrackingsServiceImp.getInstance().updateProducePlan(new ProgressSubscriber<HttpResult>(resultLister, TaskProduceScheduleActivity.this), id, str);
                                } else {
                                    TrackingsServiceImp.getInstance().updateProduce(new ProgressSubscriber<HttpResult>(resultLister, TaskProduceScheduleActivity.this), taskId, id, str);
                                }
                            } else {
                                TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<HttpResult>(resultLister, TaskProduceScheduleActivity.this), taskId, str);
                            }
                        } else {
                            // A blank entry sends nothing and shows the prompt text as a toast.
                            T.showShort(TaskProduceScheduleActivity.this, tag);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Shared by the date, assignee, note and quantity updates; set in init.
     */
    private SubscriberOnNextListener<HttpResult> resultLister;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadLayout.
        EventBus.getDefault().unregister(this);
    }
}
