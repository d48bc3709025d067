/*
 * Shows one task of a tracking (identified by gid) as a header with its status, note and action
 * buttons, above a paged activity feed. init reads the intent extras, builds the header, footer
 * and adapter, and calls getTaskInfo. The task-status response fills the header, rebuilds the
 * bottom buttons from operation_tips, and then calls getDynamic, whose page arrives in
 * onNext(DocuDynamicBean). Note edits and unabort share resultLister, which reloads from page 1.
 * EventBus events can also trigger a reload or close the screen; registration happens in
 * loadLayout and is undone in onDestroy.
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

import butterknife.BindView;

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

/**
 * The activity itself receives feed pages through onNext(DocuDynamicBean). Apart from the three
 * bound views, the header views are looked up inside the inflated header layout rather than the
 * content view.
 */
public class TaskPriceResultActivity extends BaseListActivity implements View.OnClickListener,SubscriberOnNextListener<DocuDynamicBean> {


    /**
     * gid is passed to every tracking service call on this screen and to the follow-up and abort
     * screens it opens.
     */
    private String gid;
    private String taskId;
    private String taskType;
    /**
     * Used only as the feed filter, and only while the "look current" box is checked; otherwise
     * the filter is null.
     */
    private String itemTaskId;
    private ImageView iv_status;
    private ImageView iv_dynamic;
    private ImageView iv_edit_note;
    private TextView txt_status;
    private TextView txt_note;
    private EditText etxt_input;
    private LayoutInflater inflater;
    private CheckBox cbLookCurrent;
    private DocuDynamicAdapter adapter;
    /**
     * Starts false, so the first feed load is unfiltered until the user ticks the checkbox.
     */
    private boolean mIsLookCurrent;
    private RelativeLayout rl_addDT;
    private PullListActivityHandler mHandler;
    private View footer;
    /**
     * Inflated once and reused by every note dialog, so etxt_input keeps its text between openings
     * until resultLister clears it or showPlanUpdate overwrites it.
     */
    private View dailogView;
    /**
     * Shared by every bottom button: each gets weight 1, centred gravity and a 2-pixel top and
     * right margin.
     */
    private   LinearLayout.LayoutParams lp;
    /**
     * Stays null until a task status has loaded; the follow-up click checks it before use.
     */
    private TaskEntity curEntity;
    /**
     * taskable_id and taskable_type are handed to DocuDetailsActivity by the top-bar right button
     * and are null if it is tapped before the first status load.
     */
    private String taskable_id;
    private String taskable_type;

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;

    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;

    @BindView(R.id.layContianer)
    LinearLayout layContianer;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_task_common_bar);
        // Registered as soon as the layout is set so the @Subscribe handlers below work for the
        // whole lifetime; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight=1;
        lp.gravity= Gravity.CENTER;
        lp.setMargins(0, 2, 2, 0);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        taskId = getIntent().getStringExtra("taskId");
        itemTaskId = getIntent().getStringExtra("itemTaskId");
        taskType = getIntent().getStringExtra("task_type");
        dailogView = LayoutInflater.from(this)
                .inflate(R.layout.dailog_input_content, null);
        etxt_input = (EditText) dailogView.findViewById(R.id.etxt_input);
        //获取item
        View item = inflater.inflate(R.layout.header_task_to_price_result, null, false);
        footer = inflater.inflate(R.layout.footer_no_data, null, false);
        // The footer is hidden at first and shown by onNext only once there are no more pages to
        // load.
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);
        cbLookCurrent = (CheckBox) item.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        // Toggling restarts the feed at page 1, and onNext then clears the adapter before adding
        // the filtered or unfiltered entries.
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbLookCurrent.setChecked(isChecked);
                mIsLookCurrent = isChecked;
                mPage = 1;
                getDynamic();
            }
        });

        txt_status = (TextView) item.findViewById(R.id.txt_status);
        iv_status = (ImageView) item.findViewById(R.id.iv_status);


        rl_addDT = (RelativeLayout) item.findViewById(R.id.rl_addDT);
        txt_note = (TextView) item.findViewById(R.id.txt_note);
        // Attaches a copy popup to the note text view.
        CopyPopupWindow exitPopupWindow = new CopyPopupWindow();
        CopyPopupWindow instnce = exitPopupWindow.init(this);
        instnce.setContectView(txt_note).showPopupWindow(txt_note);
        iv_edit_note = (ImageView) item.findViewById(R.id.iv_edit_note);
        iv_edit_note.setOnClickListener(this);
        rl_addDT.setOnClickListener(this);
        // The header is added before setAdapter, alongside the footer, so both wrap the feed rows.
        listView.getRefreshableView().addHeaderView(item);
        mHandler = new PullListActivityHandler(this, listView);
        // Pull gestures are off and scroll loading is on at first; onNext later switches pull and
        // scroll loading on or off according to whether more pages exist.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocuDynamicAdapter(this);
        listView.setAdapter(adapter);
        // Shared success callback for the note update and unabort. It posts RefreshTrackingEvent
        // for this gid, resets to page 1, reloads the task status (which reloads the feed) and
        // empties the dialog input.
        resultLister = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult result) {
                EventBus.getDefault().post(new RefreshTrackingEvent(gid));
                mPage = 1;
                getTaskInfo();
                etxt_input.getText().clear();
            }
        };

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                Intent docMaster = new Intent(TaskPriceResultActivity.this,DocuDetailsActivity.class);
                docMaster.putExtra("docu_type", taskable_type);
                docMaster.putExtra("tab_id", taskable_id);
                startActivity(docMaster);
            }
        });
        // First load: task status first, then the feed from its callback.
        getTaskInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_note:
                //编辑备注
                String note = StringUtils.strIsEmpty(txt_note.getText().toString())?"":txt_note.getText().toString();
                showPlanUpdate(note);
                break;
            case R.id.rl_addDT:
                //新增跟单点
                if (curEntity == null) {
                    break;
                }
                Intent intentDT = new Intent(this, WriteFollowUpActivity.class);
                intentDT.putExtra("gid", gid);
                // Relies on curEntity, which is set only after a task status has loaded; a tap
                // before that does nothing.
                intentDT.putExtra("ProgressTaskEntity", new ProgressTaskEntity(curEntity.task_name,curEntity.task_id));
                startActivity(intentDT);
                break;
        }
    }

    @Override
    public void requestDatas() {
        // Fetches the next feed page only if the last response reported pages beyond the current
        // one.
        if (mIsMore) {
            getDynamic();
        }
    }

    private SubscriberOnNextListener<HttpResult> resultLister;
    /**
     * The status listener is created on the first call and reused afterwards, so every reload goes
     * through the same header-filling code.
     */
    private void getTaskInfo() {
        if (nextListener == null){
            nextListener = new SubscriberOnNextListener<AloneTaskStatusEntity>() {
                @Override
                public void onNext(final AloneTaskStatusEntity result) {
                    final TaskEntity task_status = result.task_status;
                    // Clears the bottom buttons up front, so a response without task_status leaves
                    // no stale actions on screen.
                    layContianer.removeAllViews();

                    // With a null task_status the header text is left as it was, but the feed is
                    // still reloaded below.
                    if (task_status != null){

                        curEntity = task_status;
                        taskable_id = task_status.taskable_id;
                        taskable_type = task_status.taskable_type;

                        topBarView.setCenterTextView(task_status.task_name);

                        iv_edit_note.setVisibility(task_status.can_edit_note?View.VISIBLE:View.GONE);
                        // Maps the status string to an icon and label; a value not listed here
                        // leaves the previous icon and label unchanged.
                        if(TextUtils.equals(task_status.status, "incomplete")){

                            iv_status.setImageResource(R.drawable.oval_incomplete);
                            txt_status.setText("未开始");

                        }else if(TextUtils.equals(task_status.status, "completing")){

                            iv_status.setImageResource(R.drawable.oval_completing);
                            txt_status.setText("进行中");

                        }else if(TextUtils.equals(task_status.status, "completed")){

                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已完成");

                        }else if(TextUtils.equals(task_status.status, "abort")){

                            iv_status.setImageResource(R.drawable.oval_abort);
                            txt_status.setText("已终止");

                        }else if(TextUtils.equals(task_status.status, "skip")){

                            iv_status.setImageResource(R.drawable.oval_skip);
                            txt_status.setText("跳过");

                        } else if(TextUtils.equals(task_status.status, "has_order")){

                            // has_order, has_sample and has_price reuse the completed icon and
                            // differ only in their label.
                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已下单");

                        }else if(TextUtils.equals(task_status.status, "has_sample")){

                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已进入打样流程");

                        }else if(TextUtils.equals(task_status.status, "has_price")){

                            iv_status.setImageResource(R.drawable.oval_completed);
                            txt_status.setText("已进入报价流程");

                        }else if(TextUtils.equals(task_status.status, "tracking_aborted")){

                            // tracking_aborted reuses the incomplete icon.
                            iv_status.setImageResource(R.drawable.oval_incomplete);
                            txt_status.setText("跟单已终止");
                        }



                        txt_note.setText(StringUtils.strIsEmpty(task_status.note)?"":task_status.note);
                        txt_note.setHint("");
                        // result.price.id becomes the item_id handed to the sample, order and
                        // price screens opened from the bottom buttons.
                        createBottom(task_status,  result.price.id);

                    }

                    // Runs whether or not task_status was present, so the feed always follows a
                    // status response.
                    getDynamic();
                }
            };
        }
        // The status request is keyed by gid, taskId and the task_type extra.
        TrackingsServiceImp.getInstance().aloneTaskStatus(new ProgressSubscriber<AloneTaskStatusEntity>(nextListener, this), gid, taskId,taskType);
    }


    private SubscriberOnNextListener<AloneTaskStatusEntity> nextListener;

    /**
     * Builds one button per operation tip; an empty or null list leaves the container empty.
     */
    private void createBottom(TaskEntity task_status, String itemId){

        ArrayList<TaskOperation> operation_List = task_status.operation_tips;

        //移除数据后重新添加
        layContianer.removeAllViews();

        if(operation_List != null && !operation_List.isEmpty()){
            for (int i = 0; i < operation_List.size(); i++) {
                // 获取数据
                final TaskOperation itemInfo = operation_List.get(i);

                TextView textview = (TextView)  inflater.inflate(R.layout.bottom_bar_for_create, null,false);
                layContianer.addView(textview, lp);

                textview.setText(itemInfo.text);
                textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!StringUtils.strIsEmpty(itemInfo.href)){
                            // The action key is the text after the last slash, e.g. an href ending
                            // in "/items/7/to_order" gives "to_order"; an href with no slash gives
                            // the whole string.
                            String key = itemInfo.href.substring(itemInfo.href.lastIndexOf("/") + 1, itemInfo.href.length());
                            Logger.e("csh" ,"====>" + key);
                            // Keys other than the five handled here do nothing when tapped.
                            if(TextUtils.equals(key, "to_sample")){

                                Intent intent = new Intent(TaskPriceResultActivity.this, AddSampleActivity_new.class);
                                // The sample, order and price screens all receive come_from
                                // "to_price" and the same item_id.
                                intent.putExtra("come_from", "to_price");
                                intent.putExtra("item_id", itemId);

                                startActivity(intent);

                            }else if(TextUtils.equals(key, "to_order")){

                                Intent intent = new Intent(TaskPriceResultActivity.this, AddOrderActivity_new.class);
                                intent.putExtra("come_from", "to_price");
                                intent.putExtra("item_id", itemId);

                                startActivity(intent);

                            }else if(TextUtils.equals(key, "to_price")){

                                Intent intent = new Intent(TaskPriceResultActivity.this, AddPriceActivity_new.class);
                                intent.putExtra("come_from", "to_price");
                                intent.putExtra("item_id", itemId);

                                startActivity(intent);

                            }else if(TextUtils.equals(key, "abort")){

                                // The abort screen receives only the gid, as a string.
                                Intent intent = new Intent(TaskPriceResultActivity.this, AbortReasonActivity.class);
                                intent.putExtra("gid", "" + gid);
                                startActivity(intent);

                            }else if(TextUtils.equals(key, "unabort")){
                                unabort();
                            }
                        }
                    }
                });
            }
        }
    }

    private void unabort(){
        // Success goes through resultLister, which refreshes the tracking and reloads this screen.
        TrackingsServiceImp.getInstance().unabort(new ProgressSubscriber<HttpResult>(resultLister, this), gid);
    }

    @Subscribe
    public void onEvent(TaskCompleteEvent event) {
        if (event != null) {
            // Only events flagged isRefresh trigger a reload from page 1.
            if (event.isRefresh) {
                mPage = 1;
                getTaskInfo();
            }
        }
    }

    private void getDynamic() {
        // Requests page mPage for this gid, filtered by itemTaskId only when the checkbox is
        // ticked.
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber<DocuDynamicBean>(this,this),gid,mPage, mIsLookCurrent ? itemTaskId : null);
    }

    @Override
    public void onNext(DocuDynamicBean docuDynamicBean) {
        // A null response is treated as the end of the feed.
        if (docuDynamicBean != null) {

            // Page 1 replaces the list; later pages are appended.
            if (mPage == 1) {
                adapter.clear();
            }
            adapter.setList(docuDynamicBean.activities, true);

            PaginateMetaEntity page = docuDynamicBean.paginate_meta;
            // Example: total_pages 5 and current_page 3 give 2 > 0, so more pages remain; when
            // current_page reaches total_pages the result is false.
            mIsMore = page.total_pages - page.current_page > 0 ? true : false;
        } else {
            mIsMore = false;
        }
        // The no-data footer is shown exactly when there is nothing more to load.
        footer.setVisibility(mIsMore?View.GONE:View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        // Tells the list handler that loading is complete for this response.
        mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
    }
    @Subscribe
    public void onEvent(RefreshDataEvent event){
        // Unlike TaskCompleteEvent, this event reloads from page 1 unconditionally.
        mPage = 1;
        getTaskInfo();
    }


    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Closes only when the event targets this class by simple name, i.e.
        // "TaskPriceResultActivity".
        if (event.isFinish() && event.getTarget().equals(this.getClass().getSimpleName())) {
            this.finish();
        }
    }

    /**
     * 编辑备注对话框
     */
    private void showPlanUpdate(final String msg) {
        // Prefills the reused input with the current note each time the dialog opens.
        etxt_input.setText(msg);

        DialogUtils.showDialog(this, "", "请填写备注信息", dailogView, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = etxt_input.getText().toString().trim();
                // A blank entry is replaced by a single space before the update_note request,
                // keyed by taskId.
                if (StringUtils.strIsEmpty(note)) {
                    note = " ";
                }

                if (!StringUtils.strIsEmpty(note)) {
                    TrackingsServiceImp.getInstance().update_note(new ProgressSubscriber<HttpResult>(resultLister, TaskPriceResultActivity.this), taskId, note);
                } else {
                    T.showShort(TaskPriceResultActivity.this, msg);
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
        // Balances the register call in loadLayout so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
