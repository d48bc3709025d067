/*
 * Runs one search screen for each of the seven Search_* codes, chosen once from the "type" intent
 * extra: product templates, customers, tracking orders, members for a task, head or saler members,
 * and tasks. init makes the search box store its text in query and start a list refresh on every
 * edit or search key. It then calls at most one init* method, which sets up the saved history from
 * SearchDB, the result adapter, row clicks and the response listener kept in a field. requestDatas
 * reads type, query and mPage to call the matching service with that listener. Picks go back to
 * other screens as EventBus posts, usually followed by finish().
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.CustomersServiceImp;
import com.zalsanor.ordermaster.APIService.ProductsServiceImp;
import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.CustomerAdapter;
import com.zalsanor.ordermaster.adapter.DocumentaryAdapter;
import com.zalsanor.ordermaster.adapter.ProductTemplatesAdapter;
import com.zalsanor.ordermaster.adapter.SearchDBAdapter;
import com.zalsanor.ordermaster.adapter.TaskAssignAdapter;
import com.zalsanor.ordermaster.adapter.TaskInfoAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.db.SearchDB;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.CustomListBean;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.DocumentBean;
import com.zalsanor.ordermaster.entity.DocumentListBean;
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesEntity;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.entity.TrackItemModel;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.GainMembersEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.model.SearchDBModel;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses the inherited mPage, mIsMore and PULL_TO_REFRESH_COMPLETE. Every response listener below
 * sends PULL_TO_REFRESH_COMPLETE in both onNext and onError, so a running refresh is always ended
 * whatever the server returns.
 */
public class SearchActivity extends BaseListActivity {
    /**
     * Intent extra key. Its value is kept in opreateType and passed on to AddProductActivity under
     * the same literal key whenever a product is opened.
     */
    public static String OPREATE_TYPE = "opreate_type";

    /**
     * Values of the "type" extra, compared with equals in init and requestDatas. The extra must be
     * present and match one of them; a missing extra makes type.equals throw in init.
     */
    public static String Search_Product = "1";
    public static String Search_Customer = "2";
    public static String Search_Documentary = "3";
    public static String Search_TaskAssign = "4";
    /**
     * Head and saler assignment share initAssign and the same member search. They differ only in
     * the code "0" or "1" passed along and in the history category used.
     */
    public static String Search_HeadAssign = "5";
    public static String Search_SalerAssign = "6";

    /**
     * Task search keeps no history; it always shows the tip layout instead.
     */
    public static String Search_Task = "7";

    /**
     * Its adapter and row click listener are set by whichever init method runs, so only one result
     * type is ever shown.
     */
    PullToRefreshListView listView;
    /**
     * Receives PULL_TO_REFRESH_COMPLETE and switches the "no results" empty view. Its default text
     * is replaced for task assignment.
     */
    private PullListActivityHandler mHandler;

    private ProductTemplatesAdapter adapter;
    // 列表回调，按搜索类型赋予不同的实体类型
    private SubscriberNextErrorListener nextErrorListener;
    /**
     * On page 1 this field is replaced by the response's own list object, so later pages append
     * into that object.
     */
    private List<ProductTemplatesEntity> productTemplatesList = new ArrayList<ProductTemplatesEntity>();

    /**
     * Kept apart from nextErrorListener because customer search returns CustomListBean rather than
     * CommonDataEntity.
     */
    private SubscriberNextErrorListener<CustomListBean> customerListener;
    private CustomerAdapter customerAdapter;
    private List<CustomerEntity> customerList = new ArrayList<>();

    private SubscriberNextErrorListener<DocumentListBean> docuErrorListener;//跟单列表回调
    /**
     * Reassigned on every assignee pick so the anonymous callback captures the member that was
     * picked.
     */
    private SubscriberOnNextListener<TrackingEntity> nextListener;//添加或编辑任务回调
    private SubscriberOnNextListener<HttpResult> nextJiajiListener;//改变加急状态后
    private DocumentaryAdapter documentaryAdapter;//跟单adapter

    private TaskAssignAdapter taskAssignAdapter;//任务分配adapter
    private List<GainMembersEntity> gainMembersList = new ArrayList<>();
    private TaskInfoAdapter taskInfoAdapter;
    private List<TaskInfoEntity> taskInfoList = new ArrayList<>();

    private String type;// 搜索类型，取值为Search_*常量
    /**
     * Latest search box text, written by both the editor action and the text watcher and read by
     * requestDatas. A null or empty value shows no list at all.
     */
    private String query;

    /**
     * Both come from the intent and are only sent to alterAssignee in the task assignment flow.
     */
    private String gid, taskId;

    private String opreateType;
    /**
     * Also sent to searchTrackings. onEvent(RefreshTrackingEvent) compares it with "price",
     * "sample" and "order" to pick which part of a refreshed tracking replaces a row.
     */
    private String searchType;//查询后是报价单还是样品单、跟单单

    /**
     * These five labels are made visible only by initDocumentary and initTask.
     */
    TextView customerNameView,
        orderNumView,
        gidView,
        productNameView,
        productSpecView;

    /**
     * History and tip are shown one at a time. Saved history shows historyLayout and hides the
     * tip; no history, or clearing it, shows the tip instead.
     */
    LinearLayout historyLayout;
    LinearLayout tipLayout;//提示UI
    ScrollListView historyListView;
    /**
     * Created only when the chosen category has saved rows.
     */
    private SearchDBAdapter dbAdapter;
    TextView deleteHistoryView;

    /**
     * Registering here pairs with the unregister in onDestroy. Without that pairing a destroyed
     * activity would stay a subscriber and keep receiving events.
     */
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_search);
        EventBus.getDefault().register(this);
    }

    EditText searchText;

    /**
     * All extras are read before the init* methods run. The handler is built first because
     * initTaskAssign changes its empty text.
     */
    @Override
    public void init() {
        opreateType = getIntent().getStringExtra(OPREATE_TYPE);
        type = getIntent().getStringExtra("type");
        gid = getIntent().getStringExtra("gid");
        //search_taskassign
        taskId = getIntent().getStringExtra("taskId");
        searchType = getIntent().getStringExtra("searchType");

        mHandler = new PullListActivityHandler(this, listView);
        mHandler.setEmptyViewContent("没有匹配的结果");

        // Pulling at the bottom is turned off in favour of loading while scrolling. Whether a next
        // page exists depends on mIsMore, which the listeners set.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key. For IME actions
                // event can be null, so it is checked before getKeyCode. Returning true consumes
                // the key; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    query = v.getText().toString();
                    listView.doPullRefreshing(true, 50);
                    // Only this path closes the keyboard; the text watcher below refreshes while
                    // the keyboard stays open.
                    KeyboardUtils.closeSoftInput(SearchActivity.this, searchText);
                    return true;
                }
                return false;
            }
        });

        // Search as you type: each edit, including one that empties the box, starts a refresh. An
        // empty box is turned into an empty screen by requestDatas.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the widget rather than s; both hold the same text once editing is done.
                query = searchText.getText().toString();
                listView.doPullRefreshing(true, 50);
            }
        });

        // Only one branch runs. For a type outside the seven codes, no adapter or listener is set
        // up, and requestDatas then makes no service call.
        if (type.equals(Search_Product)) {
            initProduct();
        } else if (type.equals(Search_Customer)) {
            initCustomer();
        } else if (type.equals(Search_Documentary)) {
            initDocumentary();
        } else if (type.equals(Search_TaskAssign)) {
            // Set before initTaskAssign so this message replaces the default one only for member
            // search.
            mHandler.setEmptyViewContent("没有该成员，请重新搜索");
            initTaskAssign();
        } else if (type.equals(Search_HeadAssign)) {
            initAssign("0");
        } else if (type.equals(Search_SalerAssign)) {
            initAssign("1");
        } else if (type.equals(Search_Task)) {
            initTask();
        }

    }

    /**
     * Task search keeps no history, so the tip is shown whatever SearchDB holds.
     */
    private void initTask() {
        customerNameView.setVisibility(View.VISIBLE);
        orderNumView.setVisibility(View.VISIBLE);
        gidView.setVisibility(View.VISIBLE);
        productNameView.setVisibility(View.VISIBLE);
        productSpecView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        taskInfoAdapter = new TaskInfoAdapter(this);
        listView.setAdapter(taskInfoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskInfoEntity entity = (TaskInfoEntity) parent.getItemAtPosition(position);
                // Rows without a task_status_id cannot be routed and are ignored. OrderUtils picks
                // the target screen from task_type and task_status_id; the row's progress_task_id
                // travels as "itemTaskId".
                if (StringUtils.strIsEmpty(entity.task_status_id)) {
                    return;
                }
                Intent intent = OrderUtils
                    .getIntentByTaskType(SearchActivity.this, entity.task_type, entity.task_status_id, entity.gid, "搜索");
                intent.putExtra("itemTaskId", entity.progress_task_id);
                startActivity(intent);
            }
        });

        // Page 1 replaces taskInfoList with object_t; later pages append to it. Example:
        // total_pages 4 and current_page 2 give 4 - 2 = 2 > 0, so mIsMore is true; on page 4 it is
        // 0, so paging stops. A null response also stops paging.
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<TaskInfoEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<TaskInfoEntity>> entity) {
                if (entity != null) {
                    if (mPage == 1) {
                        taskInfoList = entity.object_t;
                    } else {
                        taskInfoList.addAll(entity.object_t);
                    }
                    PaginateMetaEntity meta = entity.paginate_meta;
                    mIsMore = meta.total_pages - meta.current_page > 0;
                } else {
                    mIsMore = false;
                }

                // The empty view follows the accumulated list, not just this page, so an empty
                // later page keeps earlier rows visible.
                if (taskInfoList != null && taskInfoList.size() != 0) {
                    mHandler.setEmptyViewVisible(View.GONE);
                } else {
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }
                taskInfoAdapter.setList(taskInfoList);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    /**
     * The parameter hides the field type: "0" means head and "1" means saler. It is final because
     * the click listeners below capture it.
     */
    private void initAssign(final String type) {
        searchText.setHint("成员名称");
        // History category is "head" for "0" and "Saler" for "1". Any other code leaves list null,
        // so no history is shown.
        List<SearchDBModel> list = null;
        if (type.equals("0")) {
            list = SearchDB.queryList("head");
        } else if (type.equals("1")) {
            list = SearchDB.queryList("Saler");
        }
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            dbAdapter = new SearchDBAdapter(this);
            historyListView.setAdapter(dbAdapter);
            dbAdapter.setList(list);
            // A history pick builds a GainMembersEntity from the saved id and name without a
            // network call. It posts that entity with the code, then posts a FinishActivityEvent
            // naming SelectAssignActivity.
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchDBModel entity = (SearchDBModel) parent.getItemAtPosition(position);
                    GainMembersEntity gainMembersEntity = new GainMembersEntity();
                    gainMembersEntity.member_id = entity.getMember_id();
                    gainMembersEntity.name = entity.getName();
                    EventBus.getDefault().post(new GainMembersEvent(type, gainMembersEntity));
                    // This activity's own onEvent(FinishActivityEvent) checks only isFinish, not
                    // the name, so this post finishes this screen as well.
                    EventBus.getDefault().post(new FinishActivityEvent(true, SelectAssignActivity.class.getSimpleName()));

                    finish();
                }
            });

            // Deletes only this category's rows, then shows the tip. The history adapter keeps its
            // old list but is hidden.
            deleteHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equals("0")){
                        SearchDB.delete("head");
                    } else if(type.equals("1")){
                        SearchDB.delete("Saler");
                    }

                    historyLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
            });

            tipLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }


        taskAssignAdapter = new TaskAssignAdapter(this);
        listView.setAdapter(taskAssignAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GainMembersEntity entity = (GainMembersEntity) parent.getItemAtPosition(position);
                // Hides the searchType field; it only names the history category for this pick.
                String searchType = "";
                if(type.equals("0")){
                    searchType = "head";
                } else if(type.equals("1")){
                    searchType = "Saler";
                }

                // Deduplicated by name within the category. If two members share a name, only the
                // first one picked is saved, with that member's id.
                if (SearchDB.queryCount(searchType,entity.name) == 0) {
                    SearchDBModel model = new SearchDBModel();
                    model.setName(entity.name);
                    model.setType(searchType);
                    model.setMember_id(entity.member_id);
                    SearchDB.insert(model);
                }
                EventBus.getDefault().post(new GainMembersEvent(type, entity));
                EventBus.getDefault().post(new FinishActivityEvent(true, SelectAssignActivity.class.getSimpleName()));

                finish();
            }
        });

        // Same paging as the task listener. A null or empty result is turned into a new empty
        // list, so the adapter never receives null.
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>>() {

            @Override
            public void onNext(CommonDataEntity<List<GainMembersEntity>> entity) {
                if (entity != null) {
                    if (mPage == 1) {
                        gainMembersList = entity.object_t;
                    } else {
                        gainMembersList.addAll(entity.object_t);
                    }
                    PaginateMetaEntity meta = entity.paginate_meta;
                    mIsMore = meta.total_pages - meta.current_page > 0;
                } else {
                    mIsMore = false;
                }

                if (gainMembersList != null && gainMembersList.size() != 0) {
                    mHandler.setEmptyViewVisible(View.GONE);
                } else {
                    if (gainMembersList == null) {
                        gainMembersList = new ArrayList<>();
                    }
                    // Clearing does nothing to an already empty list. It matters only after a null
                    // was replaced, and it keeps the field non-null for a later addAll.
                    gainMembersList.clear();
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }

                taskAssignAdapter.setList(gainMembersList);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    /**
     * Uses the "TaskAssign" history. Unlike initAssign, a pick changes the task's assignee on the
     * server before anything is returned.
     */
    private void initTaskAssign() {
        searchText.setHint("成员名称");
        List<SearchDBModel> list = SearchDB.queryList("TaskAssign");
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            dbAdapter = new SearchDBAdapter(this);
            historyListView.setAdapter(dbAdapter);
            dbAdapter.setList(list);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchDBModel model = (SearchDBModel) parent.getItemAtPosition(position);
                    final GainMembersEntity entity = new GainMembersEntity();
                    entity.member_id = model.getMember_id();
                    entity.name = model.getName();
                    // The callback is created per click so it posts this member. After the server
                    // accepts the change, it posts the member, the returned TrackingEntity and a
                    // finish event naming TaskAssignActivity, then closes.
                    nextListener = new SubscriberOnNextListener<TrackingEntity>() {
                        @Override
                        public void onNext(TrackingEntity trackingEntity) {
                            EventBus.getDefault().post(entity);
                            EventBus.getDefault().post(trackingEntity);
                            EventBus.getDefault().post(new FinishActivityEvent(true, TaskAssignActivity.class.getSimpleName()));
                            finish();
                        }
                    };

                    // Only an onNext listener is given, so nothing is posted and the screen stays
                    // open unless the reassignment succeeds.
                    TrackingsServiceImp.getInstance().alterAssignee(new ProgressSubscriber<>(nextListener, SearchActivity.this),
                        gid, taskId, entity.member_id);
                }
            });

            deleteHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDB.delete("TaskAssign");
                    historyLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
            });

            tipLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        taskAssignAdapter = new TaskAssignAdapter(this);
        listView.setAdapter(taskAssignAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Final so the callback created below can post it.
                final GainMembersEntity entity = (GainMembersEntity) parent.getItemAtPosition(position);

                // History is written before the server call, so a member is remembered even if the
                // reassignment then fails.
                if (SearchDB.queryCount("TaskAssign",entity.name) == 0) {
                    SearchDBModel model = new SearchDBModel(entity.name, "TaskAssign");
                    model.setMember_id(entity.member_id);
                    SearchDB.insert(model);
                }

                nextListener = new SubscriberOnNextListener<TrackingEntity>() {
                    @Override
                    public void onNext(TrackingEntity trackingEntity) {
                        EventBus.getDefault().post(entity);
                        EventBus.getDefault().post(trackingEntity);
                        EventBus.getDefault().post(new FinishActivityEvent(true, TaskAssignActivity.class.getSimpleName()));
                        finish();
                    }
                };

                TrackingsServiceImp.getInstance().alterAssignee(new ProgressSubscriber<>(nextListener, SearchActivity.this),
                    gid, taskId, entity.member_id);
            }
        });

        // Same handling as the member listener in initAssign; both fill gainMembersList and
        // taskAssignAdapter.
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<GainMembersEntity>>>() {

            @Override
            public void onNext(CommonDataEntity<List<GainMembersEntity>> entity) {
                if (entity != null) {
                    if (mPage == 1) {
                        gainMembersList = entity.object_t;
                    } else {
                        gainMembersList.addAll(entity.object_t);
                    }
                    PaginateMetaEntity meta = entity.paginate_meta;
                    mIsMore = meta.total_pages - meta.current_page > 0;
                } else {
                    mIsMore = false;
                }

                if (gainMembersList != null && gainMembersList.size() != 0) {
                    mHandler.setEmptyViewVisible(View.GONE);
                } else {
                    if (gainMembersList == null) {
                        gainMembersList = new ArrayList<>();
                    }
                    gainMembersList.clear();
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }

                taskAssignAdapter.setList(gainMembersList);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    /**
     * Unlike the other searches, rows here are not picked for a caller. Tapping opens the
     * tracking's detail, or asks to toggle its urgent flag.
     */
    private void initDocumentary() {
        customerNameView.setVisibility(View.VISIBLE);
        orderNumView.setVisibility(View.VISIBLE);
        gidView.setVisibility(View.VISIBLE);
        productNameView.setVisibility(View.VISIBLE);
        productSpecView.setVisibility(View.VISIBLE);

        initDocumentaryHis();
        documentaryAdapter = new DocumentaryAdapter(this, "");
        documentaryAdapter.setNotShowTask(true);
        listView.setAdapter(documentaryAdapter);
        // isUgent tells whether the urgent control or the rest of the row was tapped.
        documentaryAdapter.setClickListener(new DocumentaryAdapter.BaseInfoClickListener() {
            @Override
            public void onClick(DocumentBean entity, boolean isUgent) {
                if (isUgent) {
                    // Without popedom the user only sees a toast and no request is sent.
                    if (!entity.popedom) {
                        T.showShort(SearchActivity.this, "你没有权限操作此功能哦~");
                        return;
                    }

                    String msg = "请确认是否将该跟单设置为加急跟单";
                    // Example: a row with urgented true shows the revoke message, and confirming
                    // sends 0; a normal row sends 1 to set it.
                    if (entity.urgented) {
                        msg = "请确认是否撤销该加急跟单";
                    }

                    DialogUtils.showDialog(SearchActivity.this, msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // nextJiajiListener is read when the dialog is confirmed. By then it
                            // has been assigned at the end of this method.
                            TrackingsServiceImp.getInstance().addJiajiActionTrackings(new NoProgressSubscriber<HttpResult>(
                                    nextJiajiListener, SearchActivity.this),
                                    entity.gid,
                                    entity.urgented ? 0 : 1);
                        }
                    },"取消");
                } else {
                    // Tracking history is keyed and deduplicated by gid. The gid is stored both as
                    // the name and as the gid used when a history row is opened.
                    if(SearchDB.queryCount("Documentary", entity.gid) == 0){
                        SearchDBModel model = new SearchDBModel(entity.gid, "Documentary");
                        model.setGid(entity.gid);
                        SearchDB.insert(model);
                    }

                    Intent i = new Intent(SearchActivity.this, DocuBreifActivity.class);
                    i.putExtra("gid", entity.gid);
                    i.putExtra("back_name", "搜索");
                    startActivity(i);
                }
            }

            // Remembers the row so a later RefreshTrackingEvent can replace it in place.
            @Override
            public void selectIndex(int index, DocumentBean entity) {
                curSelectIndex = index;
            }
        });

        // Rows live only in the adapter: page 1 clears it before adding, and later pages add to
        // what is already there.
        docuErrorListener = new SubscriberNextErrorListener<DocumentListBean>() {
            @Override
            public void onNext(DocumentListBean documentListBean) {
                if (documentListBean != null) {
                    if (mPage == 1) {
                        documentaryAdapter.clear();
                    }
                    PaginateMetaEntity meta = documentListBean.paginate_meta;
                    mIsMore = meta.total_pages - meta.current_page > 0;
                    documentaryAdapter.setList(documentListBean.trackings, false);
                } else {
                    mIsMore = false;
                }

                // Example: an empty page 1 shows the empty view, but an empty page 3 keeps it
                // hidden so the rows from pages 1 and 2 stay visible.
                if (documentListBean == null || documentListBean.trackings == null
                    || (documentListBean.trackings != null && documentListBean.trackings.isEmpty() && mPage == 1)) {
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }

                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        // Only code "0" triggers a reload. It restarts from page 1 so the changed urgent flag
        // shows in the list; other codes are ignored.
        nextJiajiListener = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.code.equals("0")) {
                    mPage = 1;
                    requestDatas();
                }
            }
        };
    }

    /**
     * Opening a saved gid does not finish this screen, so the user returns to the search.
     */
    private void initDocumentaryHis() {
        List<SearchDBModel> list = SearchDB.queryList("Documentary");
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            dbAdapter = new SearchDBAdapter(this);
            historyListView.setAdapter(dbAdapter);
            dbAdapter.setList(list);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchDBModel model = (SearchDBModel) parent.getItemAtPosition(position);

                    Intent i = new Intent(SearchActivity.this, DocuBreifActivity.class);
                    i.putExtra("gid", model.getGid());
                    i.putExtra("leftText", "搜索");
                    startActivity(i);
                }
            });

            deleteHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDB.delete("Documentary");
                    historyLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
            });

            tipLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A customer pick returns its result to the caller and closes this screen.
     */
    private void initCustomer() {
        searchText.setHint("客户名称");
        List<SearchDBModel> list = SearchDB.queryList("Customer");
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            dbAdapter = new SearchDBAdapter(this);
            historyListView.setAdapter(dbAdapter);
            dbAdapter.setList(list);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchDBModel model = (SearchDBModel) parent.getItemAtPosition(position);
                    CustomerEntity entity = new CustomerEntity();
                    // Only id and name are rebuilt from history; every other CustomerEntity field
                    // keeps its default.
                    entity.id = model.getCustomer_id();
                    entity.name = model.getName();
                    // Posted before the entity. The untargeted event also reaches this activity's
                    // own onEvent, which calls finish. The entity is still posted, because finish
                    // does not stop the running method.
                    EventBus.getDefault().post(new FinishActivityEvent(true));
                    EventBus.getDefault().post(entity);
                    finish();
                }
            });

            deleteHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDB.delete("Customer");
                    historyLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
            });

            tipLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }

        customerAdapter = new CustomerAdapter(this);
        listView.setAdapter(customerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerEntity entity = (CustomerEntity) parent.getItemAtPosition(position);
                // Deduplicated by name, storing the customer id for a later history pick.
                if (SearchDB.queryCount("Customer",entity.name) == 0) {
                    SearchDBModel model = new SearchDBModel(entity.name, "Customer");
                    model.setCustomer_id(entity.id);
                    SearchDB.insert(model);
                }
                EventBus.getDefault().post(new FinishActivityEvent(true));
                EventBus.getDefault().post(entity);
                finish();
            }
        });

        // Same page 1 replace and later page append rule as the other listeners, applied to
        // customers.
        customerListener = new SubscriberNextErrorListener<CustomListBean>() {
            @Override
            public void onNext(CustomListBean customListBean) {
                if (customListBean != null) {
                    if (mPage == 1) {
                        customerList = customListBean.customers;
                    } else {
                        customerList.addAll(customListBean.customers);
                    }
                    PaginateMetaEntity meta = customListBean.paginate_meta;
                    mIsMore = meta.total_pages - meta.current_page > 0;
                } else {
                    mIsMore = false;
                }

                if (customerList != null && customerList.size() != 0) {
                    mHandler.setEmptyViewVisible(View.GONE);
                } else {
                    if (customerList == null) {
                        customerList = new ArrayList<>();
                    }
                    customerList.clear();
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }

                customerAdapter.setList(customerList);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    /**
     * Product picks open AddProductActivity for the chosen template in edit mode and leave this
     * screen open.
     */
    private void initProduct() {
        searchText.setHint("产品名称/产品编号");
        List<SearchDBModel> list = SearchDB.queryList("Product");
        if (list != null && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            dbAdapter = new SearchDBAdapter(this);
            historyListView.setAdapter(dbAdapter);
            dbAdapter.setList(list);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchDBModel model = (SearchDBModel) parent.getItemAtPosition(position);

                    Intent i = new Intent(SearchActivity.this, AddProductActivity.class);
                    i.putExtra("TEMPL_ID", model.getProduct_template_id());
                    i.putExtra("opreate_type", opreateType);
                    i.putExtra("canedit", true);
                    startActivity(i);
                }
            });

            deleteHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDB.delete("Product");
                    historyLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.VISIBLE);
                }
            });

            tipLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }

        adapter = new ProductTemplatesAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductTemplatesEntity entity = (ProductTemplatesEntity) parent.getItemAtPosition(position);
                // Deduplicated by template name; the template id is saved so a history pick can
                // open the same product.
                if (SearchDB.queryCount("Product",entity.name) == 0) {
                    SearchDBModel model = new SearchDBModel(entity.name, "Product");
                    model.setProduct_template_id(entity.product_template_id);
                    SearchDB.insert(model);
                }

                Intent i = new Intent(SearchActivity.this, AddProductActivity.class);
                i.putExtra("TEMPL_ID", entity.product_template_id);
                i.putExtra("opreate_type", opreateType);
                i.putExtra("canedit", true);
                startActivity(i);
            }
        });

        // Same paging and null handling as the member listeners, over product templates.
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ProductTemplatesEntity>>>() {

            @Override
            public void onNext(CommonDataEntity<List<ProductTemplatesEntity>> entity) {
                if (entity != null) {
                    if (mPage == 1) {
                        productTemplatesList = entity.object_t;
                    } else {
                        productTemplatesList.addAll(entity.object_t);
                    }
                    PaginateMetaEntity meta = entity.paginate_meta;
                    mIsMore = meta.total_pages - meta.current_page > 0;
                } else {
                    mIsMore = false;
                }

                if (productTemplatesList != null && productTemplatesList.size() != 0) {
                    mHandler.setEmptyViewVisible(View.GONE);
                } else {
                    if (productTemplatesList == null) {
                        productTemplatesList = new ArrayList<>();
                    }
                    productTemplatesList.clear();
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }

                adapter.setList(productTemplatesList);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    /**
     * Closes the screen without posting any result.
     */
    public void cancel() {
        finish();
    }

    /**
     * Called for each refresh and each next page. With mPage 1 each listener starts its list over;
     * with higher pages it appends.
     */
    @Override
    public void requestDatas() {
        // An empty query hides the list and the empty view but still sends
        // PULL_TO_REFRESH_COMPLETE, so the refresh started by the text watcher ends.
        if (StringUtils.strIsEmpty(query)) {
            listView.setVisibility(View.GONE);
            mHandler.setEmptyViewVisible(View.GONE);
            mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
        } else {
            listView.setVisibility(View.VISIBLE);
            if (type.equals(Search_Product)) {
                ProductsServiceImp.getInstance().forthwithSearch(new NoProgressSubscriber<CommonDataEntity<List<ProductTemplatesEntity>>>(nextErrorListener, this), query, mPage);
            } else if (type.equals(Search_Customer)) {
                CustomersServiceImp.getInstance().searchCustomers(new NoProgressSubscriber<CustomListBean>(customerListener, this), query, mPage);
            } else if (type.equals(Search_Documentary)) {
                // Sends searchType along with the text, so the tracking kind requested by the
                // caller filters the results.
                TrackingsServiceImp.getInstance()
                    .searchTrackings(new NoProgressSubscriber<DocumentListBean>(docuErrorListener, this), searchType, query, mPage);
            } else if (type.equals(Search_TaskAssign)) {
                // Task, head and saler assignment all use the same member search, so their results
                // do not depend on the role.
                TrackingsServiceImp.getInstance().searchMembers(new NoProgressSubscriber<CommonDataEntity<List<GainMembersEntity>>>(nextErrorListener, this), query, mPage);
            } else if (type.equals(Search_HeadAssign) || type.equals(Search_SalerAssign)) {
                TrackingsServiceImp.getInstance().searchMembers(new NoProgressSubscriber<CommonDataEntity<List<GainMembersEntity>>>(nextErrorListener, this), query, mPage);
            } else if (type.equals(Search_Task)) {
                // This service takes the page before the query, unlike the other calls.
                UsersServiceImp.getInstance().tasksSearch(new NoProgressSubscriber<CommonDataEntity<List<TaskInfoEntity>>>(nextErrorListener, this), mPage, query);
            }
        }
    }

    /**
     * Finishes on any event with isFinish true, whatever screen the event names. That includes
     * events this activity posts itself.
     */
    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        if (event != null && event.isFinish()) {
            finish();
        }
    }

    /**
     * -1 means no row has been selected. Only the tracking adapter's selectIndex callback sets it.
     */
    private int curSelectIndex = -1;

    @Subscribe
    public void onEvent(RefreshTrackingEvent event) {
        // Events without a gid are ignored, so no request is made.
        if (event.gid == null) {
            return;
        }

        TrackingsServiceImp.getInstance()
            .getTrackingByGid(new ProgressSubscriber<>(new SubscriberOnNextListener<TrackItemModel<DocumentBean>>() {
            @Override
            public void onNext(TrackItemModel<DocumentBean> entity) {
                // The fresh tracking replaces the remembered row. For "sample" the sample part is
                // used; for "price" and "order" the order part is used. Any other searchType
                // leaves the row unchanged before the redraw.
                if (curSelectIndex >= 0) {
                    if (searchType.equals("price")) {
                        documentaryAdapter.getData().set(curSelectIndex, entity.order);
                    } else if (searchType.equals("sample")) {
                        documentaryAdapter.getData().set(curSelectIndex, entity.sample);
                    } else if (searchType.equals("order")) {
                        documentaryAdapter.getData().set(curSelectIndex, entity.order);
                    }
                    if(documentaryAdapter != null)
                        documentaryAdapter.notifyDataSetChanged();
                }
            }
        }, this), event.gid);

    }

    /**
     * Pairs with the register call in loadLayout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
