/*
 * Lists the user's pending or completed tasks in a pull-to-refresh list, with filter tabs above
 * it. Creation binds the views, registers with EventBus, sets up the list and asynchronously
 * fetches the filter definitions that later build the tabs. A selection in either tab writes into
 * filterSortMap and starts a refresh, which ends in requestDatas. requestDatas picks the completed
 * or completing endpoint and sends mPage with the map. The response listener replaces or appends
 * entityList, updates mIsMore and toggles the empty view. A RefreshDataEvent reloads page 1.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.SearchActivity;
import com.zalsanor.ordermaster.adapter.TaskInfoAdapter;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.StageEntity;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.expand.TwoLevelFilterView;
import com.zalsanor.ordermaster.view.expand.ViewFilter;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseListFragment {

    /**
     * Filled by HomeFragment_ViewBinding, as is listView, so both are only usable after
     * ButterKnife.bind.
     */
    ExpandTabView expandTabView;
    PullToRefreshListView listView;

    private PullListFragmentHandler mHandler;

    /**
     * Replaced on page 1 and appended to on later pages, and never null once a response has been
     * handled.
     */
    private List<TaskInfoEntity> entityList;
    private TaskInfoAdapter adapter;

    private SubscriberOnNextListener<FilterEntity> nextListener;
    private SubscriberNextErrorListener nextErrorListener;
    private ViewFilter viewFilter;
    private TwoLevelFilterView twoLevelFilterView;
    private StageEntity stageEntity;
    /**
     * The second tab shows this list or completedConditionEntity, depending on what the first tab
     * selected.
     */
    private List<ConditionFirstEntity> completingConditionEntity;
    private List<ConditionFirstEntity> completedConditionEntity;
    /**
     * Query parameters sent with every task request. It holds the first tab's stageEntity.key
     * entry plus one entry per second-tab condition.
     */
    private Map<String, String> filterSortMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        // Binding must come before initListView, which uses listView.
        ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);

        initListView();
        initFiltrationCondition();

        // Must be assigned before any requestDatas call, since requestDatas hands it to each
        // subscriber.
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<TaskInfoEntity>>>(){
            @Override
            public void onNext(CommonDataEntity<List<TaskInfoEntity>> o) {
                if (null!=o){
                    // For example, page 1 with 20 tasks replaces the list, and a page 2 response
                    // adds its tasks to those 20.
                    if (mPage==1) {
                        entityList = o.object_t;
                        listView.setSelection(0);
                    } else{
                        entityList.addAll(o.object_t);
                    }

                    PaginateMetaEntity paginate_meta = o.paginate_meta;
                    // Example: total_pages 3 and current_page 2 give 1 > 0, so more exists; on
                    // current_page 3 the difference is 0 and loading stops.
                    mIsMore = paginate_meta.total_pages - paginate_meta.current_page > 0;
                }
                else {
                    mIsMore=false;
                }

                // Both branches leave entityList non-null before it goes to the adapter, so an
                // empty result shows the empty view over an empty list.
                if (entityList!=null && entityList.size()!=0){
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                else {
                    if (entityList == null) {
                        entityList = new ArrayList<>();
                    } else {
                        entityList.clear();
                    }
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }
                adapter.setList(entityList);

                hasLoadedOnce = true;
                // Sent on success and on error alike, so the list leaves its refreshing state
                // either way.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        return view;
    }

    /**
     * Bound to the iv_search view. It opens the search screen in task mode.
     */
    public void search(){
        Intent i = new Intent(getActivity(),SearchActivity.class);
        i.putExtra("type",SearchActivity.Search_Task);
        startActivity(i);
    }

    private void initListView(){
        // Built after binding so the handler receives a non-null listView.
        mHandler = new PullListFragmentHandler(this,listView);
        mHandler.setEmptyViewContent("还没有任务哦");

        // Pull-up loading is off, so further pages come from scroll loading, which mIsMore
        // governs.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new TaskInfoAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.doPullRefreshing(true,50);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskInfoEntity entity = (TaskInfoEntity) parent.getItemAtPosition(position);
                // Tasks without a status id ignore taps. The others open the screen OrderUtils
                // chooses from the task type and status, with the progress task id added.
                if (!StringUtils.strIsEmpty(entity.task_status_id)){
                    Intent intent = OrderUtils.getIntentByTaskType(getActivity(),entity.task_type,entity.task_status_id,entity.gid,"待办任务");
                    intent.putExtra("itemTaskId",entity.progress_task_id);
                    startActivity(intent);
                }
            }
        });
    }

    private void initFiltrationCondition(){
        nextListener = new SubscriberOnNextListener<FilterEntity>() {
            @Override
            public void onNext(FilterEntity o) {
                stageEntity = o.stage;
                completingConditionEntity = o.completing_tasks;
                completedConditionEntity = o.completed_tasks;
                showFilterExpandTabView();
            }
        };
        // Tabs appear only once this response arrives, and until then filterSortMap is empty.
        TrackingsServiceImp.getInstance().searchHomeParameters(new NoProgressSubscriber<FilterEntity>(nextListener,getActivity()));
    }

    /**
     * Builds parallel lists of tab titles and views, with up to two tabs. The tags 0 and 1 are the
     * tab indexes that the select listeners pass back to expandTabView.
     */
    private void showFilterExpandTabView(){
        //初始化数据
        List<View> views = new ArrayList<View>();
        ArrayList<String> titles = new ArrayList<>();
        // Needs the filter response to contain a stage; a null stageEntity stops here with an
        // exception.
        List<ConditionLastEntity> task_types = stageEntity.task_types;
        if (task_types!=null && !stageEntity.task_types.isEmpty()) {
            // The tab opens titled with the first option's label.
            titles.add(stageEntity.task_types.get(0).label);

            //View
            viewFilter = new ViewFilter(getActivity());
            viewFilter.setTag(0);
            viewFilter.setOnSelectListener(filterSelectListener);
            viewFilter.setListData(stageEntity.task_types);
            views.add(viewFilter);
        }

        if (completingConditionEntity!=null && completingConditionEntity.size()>0){
            titles.add("筛选");

            //View
            twoLevelFilterView = new TwoLevelFilterView(getActivity());
            twoLevelFilterView.setTag(1);
            twoLevelFilterView.setOnViewSelectListener(twoFilterSelectListener);
            // The second tab starts with the completing-task conditions, to match the default
            // endpoint in requestDatas.
            twoLevelFilterView.setListData(completingConditionEntity);
            views.add(twoLevelFilterView);
        }

        expandTabView.setExpandValue(titles, views);
        // Both calls mark only tab 0 in the highlight colour and arrow at first.
        expandTabView.setFilterColor(R.color.main_tone, 0);
        expandTabView.setFilterArrow(R.mipmap.arrow_down_orange,0);
    }

    /**
     * Saves the chosen stage value, swaps the second tab's condition set to match completed or
     * completing tasks, and then reloads from the top with a no-match empty message.
     */
    private ViewFilter.OnSelectListener filterSelectListener = new ViewFilter.OnSelectListener() {
        @Override
        public void getValue(ViewFilter view, ConditionLastEntity showText) {
            expandTabView.setFilterText(showText.label, view.getTag());
            expandTabView.onPressBack();
            // requestDatas reads the "task_type" key, so choosing completed tasks switches the
            // endpoint only when stageEntity.key is "task_type".
            filterSortMap.put(stageEntity.key,showText.value);
            if (twoLevelFilterView != null && showText.value.equals("completed_tasks")){
                twoLevelFilterView.setListData(completedConditionEntity);
            }
            else if (twoLevelFilterView != null) {
                twoLevelFilterView.setListData(completingConditionEntity);
            }

            mHandler.setEmptyViewContent("没有匹配的结果");
            listView.setSelection(0);
            listView.doPullRefreshing(true,50);
        }
    };

    /**
     * Merges each chosen condition into filterSortMap and highlights tab 1 unless every value is
     * "all". For example, {status: all, time: week} clears isAllDefault, so the tab turns orange.
     * A null or empty selection keeps only the first tab's entry, which leaves the tab black.
     */
    private TwoLevelFilterView.OnViewSelectListener twoFilterSelectListener = new TwoLevelFilterView.OnViewSelectListener() {
        @Override
        public void getValue(Map<String, ConditionLastEntity> showText) {
            expandTabView.onPressBack();
            boolean isAllDefault=true;
            if (showText!=null && showText.size()>0){
                Set<String> ketSet = showText.keySet();
                for (String key : ketSet) {
                    ConditionLastEntity entity = showText.get(key);
                    String last_value = entity.value;
                    filterSortMap.put(key,last_value);
                    if (!last_value.equals("all")){
                        isAllDefault = false;
                    }
                }
            }
            else {
                if (filterSortMap.containsKey(stageEntity.key)){
                    String task_type = filterSortMap.get(stageEntity.key);
                    // A new map drops every second-tab key but keeps the task type chosen in the
                    // first tab.
                    filterSortMap = new HashMap<>();
                    filterSortMap.put(stageEntity.key,task_type);
                }
                else {
                    filterSortMap = new HashMap<>();
                }
            }

            if (!isAllDefault){
                expandTabView.setFilterColor(R.color.main_tone, 1);
                expandTabView.setFilterArrow(R.mipmap.arrow_down_orange,1);
            }
            else {
                expandTabView.setFilterColor(R.color.black, 1);
                expandTabView.setFilterArrow(R.drawable.expand_tab_selector,1);
            }

            mHandler.setEmptyViewContent("没有匹配的结果");
            listView.setSelection(0);
            listView.doPullRefreshing(true,50);
        }
    };

    @Override
    public void requestDatas() {
        // Concatenation turns a missing key into the text "null", which takes the completing
        // branch.
        String s =""+filterSortMap.get("task_type");
        if ("completed_tasks".equals(s)){
            UsersServiceImp.getInstance().completedTasksList(new NoProgressSubscriber<List<TaskInfoEntity>>(nextErrorListener,
                    getActivity()),mPage,filterSortMap);
        }
        else {
            UsersServiceImp.getInstance().completingTasksList(new NoProgressSubscriber<List<TaskInfoEntity>>(nextErrorListener,
                    getActivity()),mPage,filterSortMap);
        }
    }

    /**
     * Reloads page 1 directly when another screen posts a RefreshDataEvent.
     */
    @Subscribe
    public void onEvent(RefreshDataEvent rde) {
        mPage=1;
        requestDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
