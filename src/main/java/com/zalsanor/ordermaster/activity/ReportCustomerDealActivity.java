/*
 * Shows a paged list of customer deal results, filtered by options that are first fetched from the
 * server. init sets up the list and the report listener, then requests the filter options. When
 * they arrive, showFilterExpandTabView builds the filter tabs, seeds currency_id, sets isReady and
 * makes the first request. requestDatas sends filterSortMap and mPage. reportListener either
 * replaces the list with page 1 or appends later pages. Filter picks and CustomerEntity events
 * from the EventBus edit filterSortMap and restart the list's refresh. The EventBus registration
 * made in loadLayout is undone in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ReportCustomerAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.CustomerAchievementEntity;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 客户成交排行
 */

public class ReportCustomerDealActivity extends BaseListActivity {
    @BindView(R.id.expand_tab_view)
    ExpandTabView expandTabView;


    @BindView(R.id.pull_list_view)
    PullToRefreshListView listView;

    /**
     * Drives the empty view and receives the PULL_TO_REFRESH_COMPLETE message that ends each load.
     */
    private PullListActivityHandler mHandler;

    private TwoLevelFilterView twoLevelFilterView;

    /**
     * Options for the first tab; the label of its first entry becomes that tab's title.
     */
    private List<ConditionLastEntity> customerList;
    private ViewFilter leftFilter;
    private List<ConditionFirstEntity> otherList;
    /**
     * Query parameters sent with every report request, such as customer_id, currency_id and the
     * keys chosen in the two-level filter.
     */
    private Map<String, String> filterSortMap = new HashMap<>();
    /**
     * Stays false until the filter tabs are built, so requestDatas sends nothing before the
     * default currency_id is in place.
     */
    private boolean isReady = false;

    private ReportCustomerAdapter adapter;
    /**
     * Rows gathered across all loaded pages; page 1 replaces it and later pages append to it.
     */
    private List<CustomerAchievementEntity> achievementList;

    private SubscriberOnNextListener<FilterEntity> filterOptionsListener;
    private SubscriberNextErrorListener<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>> reportListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_report_customer_deal);
        // Registered here so onEvent can receive the customer chosen in SelectCustomerActivity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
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
        // This refresh starts before isReady is set, so requestDatas sends no request yet; the
        // first real load comes from showFilterExpandTabView.
        listView.doPullRefreshing(true, 50);

        reportListener = new SubscriberNextErrorListener<HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>>>() {
            @Override
            public void onNext(final HttpResult<CommonDataEntity<List<CustomerAchievementEntity>>> result) {
                // Code "-2" shows the server's message in the empty view, "0" is success, and any
                // other code passes the message to T.showShort and shows the empty view.
                if (result.code.equals("-2")) {
                    mHandler.setEmptyViewContent(result.message);
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else if (result.code.equals("0")) {
                    expandTabView.setVisibility(View.VISIBLE);
                    CommonDataEntity<List<CustomerAchievementEntity>> page = result.data;
                    if (page != null) {
                        // A later page is appended to the list kept from page 1, so
                        // achievementList must already have been set by an earlier page-1 result.
                        if (mPage == 1) {
                            achievementList = page.object_t;
                        } else {
                            achievementList.addAll(page.object_t);
                        }
                        PaginateMetaEntity paginateMeta = page.paginate_meta;
                        // More pages remain while current_page is below total_pages. For example,
                        // 3 - 2 = 1 keeps loading on; on page 3, 3 - 3 = 0 stops it.
                        mIsMore = paginateMeta.total_pages - paginateMeta.current_page > 0;
                    } else {
                        mIsMore = false;
                    }
                    // A null list is replaced by an empty one, so the adapter and any later addAll
                    // get a non-null list.
                    if (achievementList == null || achievementList.size() == 0) {
                        if (achievementList == null) {
                            achievementList = new ArrayList<>();
                        } else {
                            achievementList.clear();
                        }
                        mHandler.setEmptyViewVisible(View.VISIBLE);
                    } else {
                        mHandler.setEmptyViewVisible(View.GONE);
                    }
                    adapter.setList(achievementList);
                } else {
                    T.showShort(ReportCustomerDealActivity.this, result.message);
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                }
                // Sent on every branch, so the refresh indicator always ends whatever the result
                // code.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // A failed request leaves the current rows in place but shows the empty view and
                // still ends the refresh.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        initFiltrationCondition();
    }

    /**
     * 加载筛选数据
     */
    private void initFiltrationCondition() {
        filterOptionsListener = new SubscriberOnNextListener<FilterEntity>() {
            @Override
            public void onNext(FilterEntity filterEntity) {
                customerList = filterEntity.customers;
                otherList = filterEntity.others;
                showFilterExpandTabView();
            }
        };
        ReportsServiceImp.getInstance().searchCustomerParameters(new NoProgressSubscriber<>(filterOptionsListener, this));
    }

    /**
     * 展示筛选tab
     */
    private void showFilterExpandTabView() {
        List<View> views = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The customer tab is built only when options exist; its tag 0 is the tab index that
        // filterSelectListener passes to setFilterText.
        if (customerList != null && customerList.size() > 0) {
            Integer index = 0;
            titles.add(customerList.get(0).label);
            leftFilter = new ViewFilter(this);
            leftFilter.setTag(index);
            leftFilter.setOnSelectListener(filterSelectListener);
            leftFilter.setListData(customerList);
            views.add(leftFilter);
        }

        if (otherList != null && otherList.size() > 0) {
            titles.add("其他筛选");
            twoLevelFilterView = new TwoLevelFilterView(this);
            // Tag 1 matches the index that twoFilterSelectListener uses to recolor this tab.
            twoLevelFilterView.setTag(1);
            twoLevelFilterView.setOnViewSelectListener(twoFilterSelectListener);
            twoLevelFilterView.setListData(otherList);
            views.add(twoLevelFilterView);
            // The first value of the first option group becomes the default currency_id, so that
            // group must contain at least one value.
            filterSortMap.put("currency_id", otherList.get(0).value.get(0).value);
        }
        expandTabView.setExpandValue(titles, views);
        expandTabView.setFilterColor(R.color.main_tone, 0);
        expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, 0);

        // isReady must be set before requestDatas, or this first request would be dropped.
        isReady = true;
        requestDatas();
    }

    /**
     * 网络请求，并刷新
     */
    @Override
    public void requestDatas() {
        if (isReady) {
            ReportsServiceImp.getInstance().customerDealReports(new ProgressSubscriber<>(reportListener, this), filterSortMap, mPage);
        }
    }

    private ViewFilter.OnSelectListener filterSelectListener = new ViewFilter.OnSelectListener() {
        @Override
        public void getValue(ViewFilter filter, ConditionLastEntity customer) {
            // The filter's tag is used as the tab index, so the tab's text becomes the chosen
            // label.
            expandTabView.setFilterText(customer.label, filter.getTag());
            expandTabView.onPressBack();

            // The "选择客户" entry opens the customer picker. The customer_id arrives later through
            // onEvent, while any other entry drops customer_id so all customers are reported.
            if (customer.label.equals("选择客户")) {
                Intent intent = new Intent(ReportCustomerDealActivity.this, SelectCustomerActivity.class);
                intent.putExtra("notAdd", true);
                startActivity(intent);
            } else {
                filterSortMap.remove("customer_id");
            }
            // The refresh runs at once in both branches, even while the picker is opening.
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
        }
    };

    private TwoLevelFilterView.OnViewSelectListener twoFilterSelectListener = new TwoLevelFilterView.OnViewSelectListener() {
        @Override
        public void getValue(Map<String, ConditionLastEntity> value) {
            expandTabView.onPressBack();
            // The tab is highlighted only when at least one chosen value differs from "all".
            boolean isChoose = false;
            if (value != null && value.size() > 0) {
                for (String key : value.keySet()) {
                    String data = value.get(key).value;
                    filterSortMap.put(key, data);
                    if (!data.equals("all")) {
                        isChoose = true;
                    }
                }
            } else {
                // An empty selection clears every other filter, including currency_id, but keeps a
                // customer already picked.
                if (filterSortMap.containsKey("customer_id")) {
                    String customerId = filterSortMap.get("customer_id");
                    filterSortMap.clear();
                    filterSortMap.put("customer_id", customerId);
                } else {
                    filterSortMap.clear();
                }
            }
            // Index 1 is the second tab, the one this view was tagged with.
            Integer index = 1;
            if (isChoose) {
                expandTabView.setFilterColor(R.color.main_tone, index);
                expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, index);
            } else {
                expandTabView.setFilterColor(R.color.black, index);
                expandTabView.setFilterArrow(R.drawable.expand_tab_selector, index);
            }
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
        }
    };

    @Subscribe
    public void onEvent(CustomerEntity customer) {
        // A null event is ignored; otherwise the customer's id becomes a filter and the list
        // reloads from the top.
        if (customer != null) {
            filterSortMap.put("customer_id", customer.id);
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
