/*
 * Shows a paged sales-achievement report list under a filter tab bar. init sets up the list and
 * the report response listener, then asks for the filter options. When the options arrive,
 * showFilterExpandTabView builds a one-level tracking filter and a two-level "other" filter, adds
 * a default currency_id and makes the first report request. Both filter callbacks write into the
 * shared filterSortMap, scroll back to the top and request the report again. The report listener
 * either replaces or extends the rows depending on the inherited mPage and sets mIsMore from the
 * paging metadata.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ReportCustomerAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.CustomerAchievementEntity;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.expand.TwoLevelFilterView;
import com.zalsanor.ordermaster.view.expand.ViewFilter;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * 业绩分析页面
 */

public class ReportSaleAchievementActivity extends BaseListActivity {
    @BindView(R.id.expand_tab_view)
    ExpandTabView expandTabView;
    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;
    private List<ConditionFirstEntity> otherList;
    private List<ConditionLastEntity> trackingList;
    private ReportCustomerAdapter adapter;
    private PullListActivityHandler mHandler;
    private List<CustomerAchievementEntity> achievementList;
    /**
     * Query parameters sent with every report request; the default currency, the tracking filter
     * (member_type) and the two-level filter all write into this one map.
     */
    private Map<String, String> filterSortMap = new HashMap<>();
    private SubscriberOnNextListener<FilterEntity> filterOptionsListener;
    private SubscriberNextErrorListener<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>> reportListener;
    private TwoLevelFilterView twoLevelFilterView;
    private ViewFilter leftFilter;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_report_sale_achievement);
    }

    @Override
    public void init() {
        mHandler = new PullListActivityHandler(this, listView);
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new ReportCustomerAdapter(this);
        listView.setAdapter(adapter);
        // Starts the refresh indicator before any request is made, so it already shows while the
        // filter options and the first report load.
        listView.doPullRefreshing(true, 50);
        // Must exist before requstReport runs, because each request wraps this listener; it is
        // created here before initFiltrationCondition can trigger a request.
        reportListener = new SubscriberNextErrorListener<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>>() {
            @Override
            public void onNext(HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>> model) {
                // Code "-2" puts the server's message into the empty view, "0" is success, and any
                // other code shows the message as a toast and reveals the empty view.
                if (model.code.equals("-2")) {
                    mHandler.setEmptyViewContent(model.message);
                    mHandler.setEmptyViewVisible(View.VISIBLE);//展示布局
                } else if (model.code.equals("0")) {
                    expandTabView.setVisibility(View.VISIBLE);//展示布局
                    CommonDataEntity<List<CustomerAchievementEntity>> data = model.data;
                    if (data != null) {
                        // Page 1 replaces the rows with the server list, and later pages append to
                        // the list already held.
                        if (mPage == 1) {
                            achievementList = data.object_t;
                        } else {
                            achievementList.addAll(data.object_t);
                        }
                        PaginateMetaEntity paginate_meta = data.paginate_meta;
                        // For example, total_pages 3 and current_page 3 give 0, so there is no
                        // more; current_page 2 gives 1, so there is more.
                        if (paginate_meta.total_pages - paginate_meta.current_page <= 0) {//判断是否还有数据
                            mIsMore = false;
                        } else {
                            mIsMore = true;
                        }
                    } else {
                        mIsMore = false;
                    }
                    //如果数据集合为空显示emptyView
                    if (achievementList == null || achievementList.size() == 0) {
                        // Ensures the adapter always gets a non-null list, empty in this case,
                        // while the empty view is shown.
                        if (achievementList == null) {
                            achievementList = new ArrayList<>();
                        }
                        achievementList.clear();
                        mHandler.setEmptyViewVisible(View.VISIBLE);
                    } else {
                        mHandler.setEmptyViewVisible(View.GONE);//隐藏布局
                    }
                    adapter.setList(achievementList);
                } else {
                    T.showShort(ReportSaleAchievementActivity.this, model.message);
                    mHandler.setEmptyViewVisible(View.VISIBLE);//展示布局
                }
                // Sent on every outcome, including errors below, so the refresh indicator always
                // stops.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.setEmptyViewVisible(View.VISIBLE);//展示布局
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
        initFiltrationCondition();
    }

    private void initFiltrationCondition() {
        filterOptionsListener = new SubscriberOnNextListener<FilterEntity>() {
            @Override
            public void onNext(FilterEntity entity) {
                trackingList = entity.trackings;
                otherList = entity.others;
                showFilterExpandTabView();
            }
        };
        ReportsServiceImp.getInstance().searchSaleParameters(new ProgressSubscriber<FilterEntity>(filterOptionsListener, this));
    }

    private ViewFilter.OnSelectListener filterSelectListener = new ViewFilter.OnSelectListener() {
        @Override
        public void getValue(ViewFilter filter, ConditionLastEntity value) {
            // The tab text becomes the chosen label, and the filter's tag picks which tab is
            // updated.
            expandTabView.setFilterText(value.label, filter.getTag());
            expandTabView.onPressBack();
            // Overwrites only member_type; keys set by the two-level filter and the default
            // currency stay as they were.
            filterSortMap.put("member_type", value.value);
            // Jumps to the top and shows the refresh indicator before the report is requested
            // again with the updated map.
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
            requstReport();
        }
    };

    /**
     * 二级筛选回调
     */
    private TwoLevelFilterView.OnViewSelectListener twoFilterSelectListener = new TwoLevelFilterView.OnViewSelectListener() {
        @Override
        public void getValue(Map<String, ConditionLastEntity> map) {
            expandTabView.onPressBack();
            boolean color = false;
            // Each selected key is merged into the map, and keys that are not in the selection
            // keep their old values. The tab is highlighted if any value is not "all"; for
            // example, {currency_id: "all", x: "5"} gives color true.
            if (null != map && map.size() > 0) {
                for (String key : map.keySet()) {
                    String value = map.get(key).value;
                    filterSortMap.put(key, value);
                    if (!value.equals("all")) color = true; //all 不标色
                }
            } else {
                //保留 member_type 筛选，其余清空
                if (filterSortMap.containsKey("member_type")) {
                    // clear() also drops the currency_id default added in showFilterExpandTabView,
                    // so only member_type survives.
                    String member_type = filterSortMap.get("member_type");
                    filterSortMap.clear();
                    filterSortMap.put("member_type", member_type);
                } else {
                    filterSortMap.clear();
                }
            }
            // Index 1 is the "other" filter tab: it is highlighted when a non-"all" value was
            // chosen and reset to black with the default arrow otherwise.
            if (color) {
                expandTabView.setFilterColor(R.color.main_tone, 1);
                expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, 1);
            } else {
                expandTabView.setFilterColor(R.color.black, 1);
                expandTabView.setFilterArrow(R.drawable.expand_tab_selector, 1);
            }
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
            requstReport();
        }
    };

    private void showFilterExpandTabView() {
        List<View> viewList = new ArrayList<>();
        ArrayList<String> titleArray = new ArrayList<>();
        // The tracking tab takes its title from the first entry's label and is tagged 0, which
        // filterSelectListener passes back as the tab index.
        if (trackingList != null && trackingList.size() > 0) {
            titleArray.add(trackingList.get(0).label);
            leftFilter = new ViewFilter(this);
            leftFilter.setTag(0);
            leftFilter.setOnSelectListener(filterSelectListener);
            leftFilter.setListData(trackingList);
            viewList.add(leftFilter);
        }
        if (otherList != null && otherList.size() > 0) {
            titleArray.add("其他筛选");
            twoLevelFilterView = new TwoLevelFilterView(this);
            twoLevelFilterView.setTag(1);
            twoLevelFilterView.setOnViewSelectListener(twoFilterSelectListener);
            twoLevelFilterView.setListData(otherList);
            viewList.add(twoLevelFilterView);
            // Seeds currency_id with the first option of the first "other" group; this relies on
            // that group having at least one value.
            filterSortMap.put("currency_id", otherList.get(0).value.get(0).value);
        }
        expandTabView.setExpandValue(titleArray, viewList);
        // Tab 0 starts highlighted.
        expandTabView.setFilterColor(R.color.main_tone, 0);
        expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, 0);
        // In the shown flow this is the only first report request, so it runs only after the
        // filter options have loaded and the currency default is in the map.
        requstReport();
    }

    @Override
    public void requestDatas() {
    }

    public void requstReport() {
        // Sends the live filterSortMap and the current mPage, so any change made to the map before
        // the call is included.
        ReportsServiceImp.getInstance().saleAchievementReports(new ProgressSubscriber<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>>(reportListener, this), filterSortMap, mPage);
    }

}
