/*
 * Lists product templates page by page and lets the user pick one to add. Each page comes from
 * ProductsServiceImp.conditionProductTemplates with the current mPage and filterSortMap.
 * nextErrorListener replaces or extends productTemplatesList and tells mHandler the refresh is
 * complete. A filter tab is built from productTemplateSearchParameters, and each filter selection
 * rebuilds filterSortMap and reloads the list. Tapping a row opens AddProductActivity, the search
 * bar opens SearchActivity, and a FinishActivityEvent on the default EventBus closes the screen.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalsanor.ordermaster.APIService.ProductsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ProductTemplatesAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProductTemplatesEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.expand.TwoLevelFilterView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectProductActivity extends BaseListActivity {

    /**
     * Intent extra key for optType; AddProductActivity is sent the same literal "opreate_type"
     * key.
     */
    public static final String OPREATE_TYPE = "opreate_type";
    ExpandTabView expandTabView;
    private TwoLevelFilterView twoLevelFilterView;
    PullToRefreshListView listView;
    private List<ProductTemplatesEntity> productTemplatesList;
    private ProductTemplatesAdapter adapter;
    /**
     * Maps filter field keys to their selected values and is sent with every page request; it is
     * rebuilt from scratch on each filter selection.
     */
    private Map<String, String> filterSortMap = new HashMap<>();
    private Handler mHandler;
    /**
     * Stays the empty string when the extra is absent; the value is forwarded unchanged to
     * SearchActivity and AddProductActivity.
     */
    private String optType = "";
    private SubscriberOnNextListener<List<ConditionFirstEntity>> nextListener;//获取搜索条件
    private SubscriberNextErrorListener<CommonDataEntity<List<ProductTemplatesEntity>>> nextErrorListener;
    TopBarView topBarView;


    /**
     * Runs on a click on the ll_search view and passes optType and the product search type on to
     * SearchActivity.
     */
    public void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(SearchActivity.OPREATE_TYPE, optType);
        intent.putExtra("type", SearchActivity.Search_Product);
        startActivity(intent);
    }

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_product);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        if (getIntent().hasExtra(OPREATE_TYPE)) optType = getIntent().getStringExtra(OPREATE_TYPE);
        mHandler = new PullListActivityHandler(this, listView);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new ProductTemplatesAdapter(this);
        listView.setAdapter(adapter);
        listView.doPullRefreshing(true, 50);
        setListener();
        initFiltrationCondition();
        // Handles each page response: page 1 replaces productTemplatesList, later pages append to
        // it, and mIsMore records whether more pages remain.
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ProductTemplatesEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<ProductTemplatesEntity>> commonDataEntity) {
                if (commonDataEntity != null) {
                    if (mPage == 1) {
                        productTemplatesList = commonDataEntity.object_t;
                    } else {
                        productTemplatesList.addAll(commonDataEntity.object_t);
                    }
                    PaginateMetaEntity paginateMetaEntity = commonDataEntity.paginate_meta;
                    // More pages remain while total_pages exceeds current_page. With 3 total and
                    // current 2, the difference is 1 and mIsMore is true; at current 3 it is 0 and
                    // mIsMore is false.
                    mIsMore = (paginateMetaEntity.total_pages - paginateMetaEntity.current_page) > 0 ? true : false;
                } else {
                    // A null response ends paging.
                    mIsMore = false;
                }
                // Makes sure the adapter always gets a list, which is empty when no page has
                // delivered one.
                if (productTemplatesList == null) {
                    productTemplatesList = new ArrayList<>();
                }
                adapter.setList(productTemplatesList);
                // Sent in both onNext and onError, so the refresh indicator is stopped either way.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

    }

    /**
     *初始化获取筛选的条件
     */
    private void initFiltrationCondition() {
        nextListener = new SubscriberOnNextListener<List<ConditionFirstEntity>>() {
            @Override
            public void onNext(List<ConditionFirstEntity> conditionLastEntities) {
                List<View> mViews = new ArrayList<>();
                ArrayList<String> mTextArray = new ArrayList<>();
                // One "筛选" tab holding a single-choice TwoLevelFilterView is added only when
                // conditions came back; otherwise the tab bar is given empty lists.
                if (conditionLastEntities != null && conditionLastEntities.size() > 0) {
                    mTextArray.add("筛选");
                    twoLevelFilterView = new TwoLevelFilterView(SelectProductActivity.this);
                    twoLevelFilterView.setSingle(true);
                    twoLevelFilterView.setTag(0);
                    twoLevelFilterView.setOnViewSelectListener(twoFilterSelectListener);
                    twoLevelFilterView.setListData(conditionLastEntities);
                    mViews.add(twoLevelFilterView);
                }
                expandTabView.setExpandValue(mTextArray, mViews);
            }
        };
        // NoProgressSubscriber hands the loaded conditions to nextListener.
        ProductsServiceImp.getInstance().productTemplateSearchParameters(new NoProgressSubscriber<List<ConditionFirstEntity>>(nextListener, this));
    }


    /**
     * Runs when TwoLevelFilterView reports a selection: it rebuilds filterSortMap from mapResult,
     * recolors the filter tab and reloads the list with the new filters.
     */
    private TwoLevelFilterView.OnViewSelectListener twoFilterSelectListener = new TwoLevelFilterView.OnViewSelectListener() {
        @Override
        public void getValue(Map<String, ConditionLastEntity> mapResult) {
            // Becomes true once any selected value differs from "all", meaning a real filter is
            // active. For example, {status: all, type: 3} makes it true, while {status: all}
            // leaves it false.
            boolean isClean = false;
            expandTabView.onPressBack();
            // Cleared first so that keys missing from the new selection are not sent with later
            // requests.
            filterSortMap.clear();
            if (mapResult != null && mapResult.size() > 0) {
                for (String key : mapResult.keySet()) {
                    ConditionLastEntity conditionLastEntity = mapResult.get(key);
                    String value = conditionLastEntity.value;
                    filterSortMap.put(key, value);
                    if (!value.equals("all")) {
                        isClean = true;
                    }
                }
            }
            if (isClean) {
                // Index 0 is the only tab this activity adds. An active filter shows it in the
                // main tone with the orange arrow; otherwise it is black with the default
                // selector.
                expandTabView.setFilterColor(R.color.main_tone, 0);
                expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, 0);
            } else {
                expandTabView.setFilterColor(R.color.black, 0);
                expandTabView.setFilterArrow(R.drawable.expand_tab_selector, 0);
            }
            // Refreshes so the list reflects the new filterSortMap.
            listView.doPullRefreshing(true, 50);
        }
    };

    public void setListener() {
        // Both gestures are forwarded to mHandler as messages instead of fetching directly.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView, boolean word) {
                mHandler.sendEmptyMessage(PULL_DOWN_TO_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mHandler.sendEmptyMessage(PULL_UP_TO_REFRESH);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductTemplatesEntity productTemplatesEntity = (ProductTemplatesEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(SelectProductActivity.this, AddProductActivity.class);
                // AddProductActivity gets the template id, the same optType this screen received,
                // and canedit set to true.
                intent.putExtra("TEMPL_ID", productTemplatesEntity.product_template_id);
                intent.putExtra("opreate_type", optType);
                intent.putExtra("canedit", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestDatas() {
        // Requests page mPage filtered by filterSortMap; the response goes to nextErrorListener.
        ProductsServiceImp.getInstance().conditionProductTemplates(new NoProgressSubscriber<CommonDataEntity<List<ProductTemplatesEntity>>>(nextErrorListener, this), mPage, filterSortMap);

    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // A null event or a false isFinish() is ignored.
        if (event != null && event.isFinish()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in loadLayout, so this activity stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
