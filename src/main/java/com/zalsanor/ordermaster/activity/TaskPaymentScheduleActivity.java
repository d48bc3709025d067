/*
 * Shows one payment-schedule or invoice-schedule task as a header above a paged activity feed. The
 * header holds a completion pie chart, the plan, finished and outstanding amounts, the assignee,
 * the due time, a note and the recorded schedule entries. init inflates the header, wires its
 * listeners and calls getTaskInfo. When the task status arrives, getTaskInfo fills the header and
 * restarts the feed at page 1 through getDynamic; onNext renders each feed page, and requestDatas
 * fetches further pages while mIsMore holds. Edits to the due date, assignee, plan amount, added
 * amount and note go through resultLister, which posts a RefreshTrackingEvent and refetches the
 * task; undoing a schedule entry only refetches. The activity listens on EventBus from loadLayout
 * until onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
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
import com.zalsanor.ordermaster.adapter.TaskPaymentAdapter;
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
import com.zalsanor.ordermaster.entity.TaskPayScheduleBean;
import com.zalsanor.ordermaster.entity.TaskPayment;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 进展任务详情
 */
public class TaskPaymentScheduleActivity extends BaseListActivity
        implements View.OnClickListener, SubscriberOnNextListener<DocuDynamicBean> {
    /**
     * Filled by TaskPaymentScheduleActivity_ViewBinding from these ids; the views in the inflated
     * header are looked up by hand in init.
     */
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;
    //头部视图控件
    private TextView txt_add;
    /**
     * When checked, the feed is requested only for itemTaskId; otherwise it covers the whole gid.
     */
    private CheckBox cbLookCurrent;
    private ImageView iv_sw_ps;
    private TextView txt_percent, txt_repayment, txt_finished, txt_unliquidated;
    private ExpSelectInfoView exp_header;
    private ExpDateView exp_finishTime;
    private ImageView iv_edit_note;
    private TextView txt_note;
    private RelativeLayout rl_addDT;
    private PieChart chart_pie;

    private DocuDynamicAdapter adapter;
    private View footer;
    private PullListActivityHandler mHandler;
    /**
     * taskId, itemTaskId and gid come from the launching intent. plan_id stays null until a task
     * reply carries a payment or invoice block, and until then both amount dialogs are blocked.
     */
    private String taskId, itemTaskId, gid, plan_id;
    private String leftText;
    /**
     * Compared without regard to case against "payment_schedule" and "invoice_schedule" to choose
     * the amount block and the plan endpoint name.
     */
    private String taskType;
    /**
     * Current assignee; its id preselects the picker, and a GainMembersEvent of type "0" replaces
     * it.
     */
    private GainMembersEntity headerEntity;
    /**
     * Null until the first task reply, so taps on the add follow-up row are ignored until then.
     */
    private TaskEntity curEntity;
    /**
     * Shared callback for every edit request: it notifies the tracking list and reloads this
     * screen.
     */
    private SubscriberOnNextListener<HttpResult> resultLister;
    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;
    /**
     * Set from the task reply and passed to DocuDynamicAdapter's details screen by the top bar's
     * right button; both are null before the first reply.
     */
    private String taskable_type, taskable_id;
    private boolean mIsLookCurrent;
    /**
     * The single input field reused by every dialog from showPlanUpdate; callers clear it or
     * prefill it before each show.
     */
    private EditText etxt_input;// 修改进度请输入数值对话框

    private LinearLayout laySchedule;
    private TaskPaymentAdapter scheduleAdapter;
    private ListView lvSchedule;
    /**
     * Inflated once in init and handed to every input dialog, so the same field keeps its input
     * type and text between dialogs.
     */
    private View dailogView;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_nobar);
        // Registration here pairs with unregister in onDestroy and is needed for the two
        // @Subscribe handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        // Intent extras keyed "taskId", "itemTaskId", "gid", "leftText" and "task_type".
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        gid = getIntent().getStringExtra("gid");
        leftText = getIntent().getStringExtra("leftText");
        taskType = getIntent().getStringExtra("task_type");
        topBarView.setLeftText(leftText);
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent intent = new Intent(TaskPaymentScheduleActivity.this, DocuDetailsActivity.class);
                intent.putExtra("docu_type", taskable_type);
                intent.putExtra("tab_id", taskable_id);
                startActivity(intent);
            }
        });
        dailogView = LayoutInflater.from(this).inflate(R.layout.dailog_input_content, null);
        etxt_input = (EditText) dailogView.findViewById(R.id.etxt_input);
        View view = LayoutInflater.from(this).inflate(R.layout.header_task_payment_schedule, null, false);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_no_data, null, false);
        // The no-data footer is attached but hidden; onNext shows it only once no further page
        // exists.
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);

        iv_sw_ps = (ImageView) view.findViewById(R.id.iv_sw_ps);
        iv_sw_ps.setOnClickListener(this);
        chart_pie = (PieChart) view.findViewById(R.id.chart_pie);
        // Draws an empty ring before data arrives: "0" gives slices of 0 and 100.
        showChart(chart_pie, getPieData("0"));
        txt_percent = (TextView) view.findViewById(R.id.txt_percent);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);
        txt_repayment = (TextView) view.findViewById(R.id.txt_repayment);
        txt_finished = (TextView) view.findViewById(R.id.txt_finished);
        txt_unliquidated = (TextView) view.findViewById(R.id.txt_unliquidated);

        exp_header = (ExpSelectInfoView) view.findViewById(R.id.exp_header);
        exp_header.setOnExpClickListener(new OnExpClickListener() {
            @Override
            public void onExpClick(ViewBean bean, String content, boolean isSelected) {
                // The "type" extra "0" is matched by onEvent(GainMembersEvent) when the picker
                // reports its choice.
                Intent intent = new Intent(TaskPaymentScheduleActivity.this, SelectAssignActivity.class);
                if (headerEntity != null && headerEntity.id != null) {
                    intent.putExtra("assignee_id", headerEntity.id);
                }
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        exp_finishTime = (ExpDateView) view.findViewById(R.id.exp_finishTime);
        exp_finishTime.setDateType(2);
        exp_finishTime.setDateTimeViewSelect(new ExpDateView.FormDateTimeViewSelect() {
            @Override
            public void onChanged(String value) {
            }

            @Override
            public void dateTimeViewSelect(String value) {
                // The picked date goes straight to the server, and resultLister reloads the header
                // on success.
                TrackingsServiceImp.getInstance().update_due_at(
                        new ProgressSubscriber<>(resultLister, TaskPaymentScheduleActivity.this), taskId, value);
            }
        });
        cbLookCurrent = (CheckBox) view.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbLookCurrent.setChecked(isChecked);
                mIsLookCurrent = isChecked;
                // Resetting to page 1 makes onNext clear the feed, so the filtered and unfiltered
                // feeds are never mixed.
                mPage = 1;
                getDynamic();
            }
        });
        exp_header.setLable("负责人");
        exp_header.setHintText("请选择负责人");
        exp_finishTime.setLable("完成时间");
        exp_header.setOnClickListener(this);
        exp_finishTime.setOnClickListener(this);
        laySchedule = (LinearLayout) view.findViewById(R.id.laySchedule);
        lvSchedule = (ListView) view.findViewById(R.id.lvSchedule);
        scheduleAdapter = new TaskPaymentAdapter(this);
        lvSchedule.setAdapter(scheduleAdapter);
        scheduleAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<TaskPayScheduleBean>() {
            @Override
            public void onItemClick(final TaskPayScheduleBean baseBean, int type) {
                // Confirming the undo deletes that schedule record by id for this taskType, then
                // refetches the task so the amounts and entry list show the removal. It uses its
                // own callback, so no RefreshTrackingEvent is posted.
                DialogUtils.showDialog(TaskPaymentScheduleActivity.this, "撤销", "撤消后此条记录将作废，确认撤销吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingsServiceImp.getInstance().deleteTaskSchedule(new ProgressSubscriber<>(new SubscriberOnNextListener<HttpResult>() {
                            @Override
                            public void onNext(HttpResult httpResult) {
                                getTaskInfo();
                            }
                        }, TaskPaymentScheduleActivity.this), taskType,
                                baseBean.id);
                    }
                }, "取消");
            }
        });
        txt_note = (TextView) view.findViewById(R.id.txt_note);
        CopyPopupWindow copyPopupWindow = new CopyPopupWindow();
        copyPopupWindow.init(this).setContectView(txt_note).showPopupWindow(txt_note);
        iv_edit_note = (ImageView) view.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        rl_addDT = (RelativeLayout) view.findViewById(R.id.rl_addDT);
        rl_addDT.setOnClickListener(this);
        // The header is added here, before setAdapter below, so it sits above the feed rows.
        listView.getRefreshableView().addHeaderView(view);
        mHandler = new PullListActivityHandler(this, listView);

        // Pull-to-refresh and pull-to-load stay off; scroll loading starts on, and onNext switches
        // both loading modes according to mIsMore.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();

        adapter = new DocuDynamicAdapter(this);

        listView.setAdapter(adapter);

        // Assigned after the listeners above that use it, which is fine because they read it only
        // when fired, after init has returned.
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                getTaskInfo();
            }
        };
        // The first task fetch, which also starts the first feed load.
        getTaskInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sw_ps:
                etxt_input.setText("");
                // Type 0 replaces the plan amount and type 1 records an added amount; both need
                // the plan_id from a task reply.
                if (!TextUtils.isEmpty(plan_id))
                    showPlanUpdate("请填写变更后的金额", plan_id, 0);
                break;
            case R.id.txt_add:
                etxt_input.setText("");
                if (!TextUtils.isEmpty(plan_id))
                    showPlanUpdate("请填写本次增加的金额", plan_id, 1);
                break;
            case R.id.iv_edit_note:
                // The note dialog is prefilled with the current note and uses the note text
                // itself, or an empty string, as its title.
                etxt_input.setText(txt_note.getText().toString());
                showPlanUpdate(StringUtils.strIsEmpty(txt_note.getText().toString()) ? "" : txt_note.getText().toString(), taskId, 2);
                break;
            case R.id.rl_addDT:
                if (curEntity == null)
                    break;
                Intent intent1 = new Intent(TaskPaymentScheduleActivity.this, WriteFollowUpActivity.class);
                intent1.putExtra("gid", gid);
                intent1.putExtra("ProgressTaskEntity", new ProgressTaskEntity(curEntity.task_name, curEntity.task_id));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private void getTaskInfo() {
        // Rebuilds the header from the server's task status, fills the amounts from the payment or
        // invoice block, then reloads the feed from page 1.
        nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
            @Override
            public void onNext(AloneTaskStatusEntity aloneTaskStatusEntity) {
                TaskEntity task_status = aloneTaskStatusEntity.task_status;
                if (task_status != null) {
                    curEntity = task_status;
                    taskable_id = task_status.taskable_id;
                    taskable_type = task_status.taskable_type;
                    topBarView.setCenterTextView(task_status.task_name);
                    // The reply's edit permissions decide which edit controls show, and whether
                    // schedule entries offer the undo action.
                    iv_sw_ps.setVisibility(task_status.member_can_edit ? View.VISIBLE : View.GONE);
                    txt_add.setVisibility(task_status.member_can_edit ? View.VISIBLE : View.GONE);
                    iv_edit_note.setVisibility(task_status.can_edit_note ? View.VISIBLE : View.GONE);
                    scheduleAdapter.setCanEdit(task_status.member_can_edit);
                    // Cleared on every reply; if the reply has no matching payment or invoice
                    // block, the list stays empty while laySchedule keeps its previous visibility.
                    scheduleAdapter.clear();

                    exp_header.setCanEdit(task_status.member_can_assignee);
                    // With no assignee in the reply, the previous name and headerEntity are kept.
                    if (task_status.assignee != null) {
                        headerEntity = task_status.assignee;
                        exp_header.setContent(task_status.assignee.name);
                        exp_header.setValue(task_status.assignee.id);
                    }
                    exp_finishTime.setLable(task_status.time_title);
                    exp_finishTime.setContent(task_status.time_label);
                    exp_finishTime.setCanEdit(task_status.can_set_due_at);
                    txt_note.setText(StringUtils.strIsEmpty(task_status.note) ? "" : task_status.note);
                    etxt_input.setText(StringUtils.strIsEmpty(task_status.note) ? "" : task_status.note);
                }

                TaskPayment task_item = null;
                // Any other taskType leaves task_item null, so the amounts, chart and plan_id keep
                // their earlier values.
                if (taskType.equalsIgnoreCase("payment_schedule")) {
                    task_item = aloneTaskStatusEntity.payment;
                } else if (taskType.equalsIgnoreCase("invoice_schedule")) {
                    task_item = aloneTaskStatusEntity.invoice;
                }

                if (task_item != null) {
                    plan_id = task_item.plan_id;

                    txt_repayment.setText(task_item.plan_amount_format);
                    txt_finished.setText(task_item.completed_amount_format);
                    txt_unliquidated.setText(task_item.uncompleted_amount_format);
                    // completed_percent must parse as a float; for "45.5" the chart gets slices
                    // 45.5 and 54.5 and the label reads "45.5%".
                    showChart(chart_pie, getPieData(task_item.completed_percent));
                    txt_percent.setText(task_item.completed_percent + "%");
                    if (task_item.schedules != null && !task_item.schedules.isEmpty()) {
                        laySchedule.setVisibility(View.VISIBLE);
                        scheduleAdapter.setList(task_item.schedules);
                    } else {
                        laySchedule.setVisibility(View.GONE);
                    }

                }
                // The feed restarts at page 1 after every task reply, even one without
                // task_status.
                mPage = 1;
                getDynamic();


            }
        };
        // ProgressSubscriber wraps the callback, so a progress indicator accompanies the request.
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<>(nextListener, this), gid, taskId, taskType);
    }

    /**
     * Requests page mPage of the gid's activity feed, limited to itemTaskId only while the
     * checkbox is checked. The reply goes to this activity's onNext; NoProgressSubscriber is used,
     * so no progress dialog appears during paging.
     */
    private void getDynamic() {
        TrackingsServiceImp.getInstance().getDynamic(
                new NoProgressSubscriber<>(this, this), gid, mPage,
                this.mIsLookCurrent ? this.itemTaskId : null);
    }

    @Override
    public void onNext(DocuDynamicBean dynamicBean) {
        if (dynamicBean != null) {
            // On page 1 the old rows are dropped first; later pages append to them.
            if (mPage == 1)
                adapter.clear();
            adapter.setList(dynamicBean.activities, true);
            PaginateMetaEntity metaEntity = dynamicBean.paginate_meta;
            // More pages exist while total_pages exceeds current_page; for example, 3 and 2 give
            // true, and 3 and 3 give false, which ends loading.
            mIsMore = metaEntity.total_pages - metaEntity.current_page > 0;
        } else {
            mIsMore = false;
        }
        // The no-data footer appears only at the end of the feed, and both loading modes switch
        // off with it.
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);

        // Tells the pull list that loading has finished so its indicator stops.
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
    }


    @Override
    public void requestDatas() {
        // Invoked by the list's scroll loading; it fetches only while the last reply reported more
        // pages.
        if (mIsMore) {
            getDynamic();
        }
    }

    @Subscribe
    public void onEvent(GainMembersEvent event) {
        // Only picks made for type "0", the assignee picker opened from exp_header, are applied;
        // the chosen member_id is sent, and resultLister refreshes the header.
        if (event != null && event.getType().equals("0")) {
            headerEntity = event.getBean();
            TrackingsServiceImp.getInstance().update_assignee(new ProgressSubscriber<>(resultLister, this),
                    taskId, headerEntity.member_id);
        }
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        // Reloads the feed from the first page without refetching the task header.
        mPage = 1;
        getDynamic();
    }

    /**
     * 设置饼状图样式
     *
     * @param pieChart
     * @param pieData
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        // 显示空心
        pieChart.setDrawHoleEnabled(true);
        // 设置空心的颜色
        pieChart.setHoleColor(getResources().getColor(R.color.transparent));
        // 空心半径
        pieChart.setHoleRadius(110);
        // 透明圆的半径
        pieChart.setTransparentCircleRadius(2);

        pieChart.setDescription("");

        // In the charting library an angle of 270 puts the start of the first slice, the completed
        // part, at the top.
        pieChart.setRotationAngle(270);

        pieChart.setRotationEnabled(false);
        // Values are shown as percentages of the total; with slices that always sum to 100 they
        // equal the entry values.
        pieChart.setUsePercentValues(true);
        // 绑定数据
        pieChart.setData(pieData);

        // 显示动画，X轴和Y轴时长均为1000毫秒
        pieChart.animateXY(1000, 1000);

        // Touch is off, so slices can't be selected, and the legend is hidden; the chart only
        // displays progress.
        pieChart.setTouchEnabled(false);
        Legend mLegend = pieChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * 设置饼状图数据源
     *
     * @param completed_percent
     * @return
     */
    private PieData getPieData(String completed_percent) {
        // One empty x label for each of the two slices, completed and remaining.
        List<String> xMarks = new ArrayList<>();
        xMarks.add("");
        xMarks.add("");
        ArrayList<Entry> entryList = new ArrayList<Entry>();
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        // Percentages of 100 or more are capped, so "120" gives slices of 100 and 0 rather than a
        // negative remainder.
        if (Float.valueOf(completed_percent) >= 100f) {
            entryList.add(new Entry(100, 0));
            entryList.add(new Entry(0, 1));
        } else {
            entryList.add(new Entry(Float.valueOf(completed_percent), 0));
            entryList.add(new Entry(100 - Float.valueOf(completed_percent), 1));
        }
        // The colors follow entry order: main_tone for the completed slice and gray_1 for the
        // rest.
        colorList.add(getResources().getColor(R.color.main_tone));
        colorList.add(getResources().getColor(R.color.gray_1));
        PieDataSet pieDataSet = new PieDataSet(entryList, "");
        pieDataSet.setSliceSpace(0);

        pieDataSet.setColors(colorList);
        // A shift of 2 dp converted to pixels; for example, densityDpi 480 gives 2 × 3 = 6 px.
        pieDataSet.setSelectionShift(2 * (getResources().getDisplayMetrics().densityDpi / 160f));
        PieData data = new PieData(xMarks, pieDataSet);

        data.setValueTextColor(Color.WHITE);

        data.setDrawValues(false); //设置数字不显示

        data.setValueTextSize(14f);
        return data;
    }

    //显示输入框对话框
    private void showPlanUpdate(final String title, final String str, final int type) {
        // Types 0 and 1 take decimal amounts, so a numeric keypad is used; type 2 is the free-text
        // note.
        if (type == 0 || type == 1)
            etxt_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        else
            etxt_input.setInputType(InputType.TYPE_CLASS_TEXT);
        etxt_input.setFocusable(true);
        // The title doubles as the prompt and as the toast shown when the input is empty.
        DialogUtils.showDialog(this, "", title,
                dailogView, "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = etxt_input.getText().toString();
                        // Empty input sends nothing; the dialog's prompt is repeated as a toast
                        // instead.
                        if (StringUtils.strIsEmpty(value)) {
                            T.showShort(TaskPaymentScheduleActivity.this, title);
                        } else {
                            if (type == 0) {
                                // For a plan change, str is plan_id, and the endpoint name comes
                                // from taskType: payment_plans for payment schedules and
                                // invoice_plans otherwise.
                                String taskTypeStr = taskType.equalsIgnoreCase("payment_schedule")
                                        ? "payment_plans" : "invoice_plans";
                                TrackingsServiceImp.getInstance().updateTaskPlansByType(
                                        new ProgressSubscriber<>(resultLister, TaskPaymentScheduleActivity.this), taskTypeStr, str, taskId, value);

                            } else if (type == 1) {
                                // Records a new schedule entry of value for this task; the refetch
                                // then adds it to the entry list and updates the totals.
                                TrackingsServiceImp.getInstance().createTaskScheduleByType(
                                        new ProgressSubscriber<>(resultLister, TaskPaymentScheduleActivity.this), taskType, taskId, value);
                            } else {
                                // Type 2 saves the entered text as the task note.
                                TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<>(resultLister, TaskPaymentScheduleActivity.this),
                                        taskId, value);
                            }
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
        // Pairs with the registration in loadLayout, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
