/*
 * Lists product types page by page from ProductsServiceImp.chooseProductType and merges entries
 * that share a parent group before showing them. nextErrorListener replaces
 * productParentTypeEntities on page 1 or appends later pages. setViewData then folds neighbouring
 * entries with the same parent_group_id together and hands the list to the adapter, which also
 * receives the GroupId and GroupParentId extras. A FinishActivityEvent on the default EventBus
 * closes the screen; registration in loadLayout is undone in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import com.zalsanor.ordermaster.APIService.ProductsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ProductTypeAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ProductChildTypeEntity;
import com.zalsanor.ordermaster.entity.ProductParentTypeEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectProductTypeActivity extends BaseListActivity {

    PullToRefreshListView pullToRefreshListView;
    private PullListActivityHandler mHandler;
    private ProductTypeAdapter adapter;
    private String groupParentId;
    private String groupId;
    private List<ProductParentTypeEntity> productParentTypeEntities;

    /**
     * Holds the parent group id of the current run while setViewData scans, and is reset at the
     * start of every call.
     */
    private String lastDateID;
    private SubscriberNextErrorListener<CommonDataEntity<List<ProductParentTypeEntity>>> nextErrorListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_product_type);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        groupParentId = getIntent().getStringExtra("GroupParentId");
        groupId = getIntent().getStringExtra("GroupId");
        mHandler = new PullListActivityHandler(this, pullToRefreshListView);
        // Text for mHandler's empty view, which setViewData and onError make visible.
        mHandler.setEmptyViewContent("没有可选的产品类型，快去网页版添加吧！");
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setDriverLine();
        adapter = new ProductTypeAdapter(this);
        // Both ids come straight from the intent and are null when absent; the adapter receives
        // them as they are.
        adapter.setGroupId(groupId);
        adapter.setGroupParentId(groupParentId);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.doPullRefreshing(true, 50);
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ProductParentTypeEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<ProductParentTypeEntity>> commonDataEntity) {
                if (commonDataEntity != null) {
                    if (mPage == 1) {
                        productParentTypeEntities = commonDataEntity.object_t;
                    } else {
                        productParentTypeEntities.addAll(commonDataEntity.object_t);
                    }
                    PaginateMetaEntity paginateMetaEntity = commonDataEntity.paginate_meta;
                    // More pages remain while total_pages exceeds current_page. For example, 5 and
                    // 4 give true, while 5 and 5 give false.
                    mIsMore = (paginateMetaEntity.total_pages - paginateMetaEntity.current_page) > 0 ? true : false;
                } else {
                    mIsMore = false;
                }
                setViewData();
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // A failed request shows the empty view but leaves any entries already loaded in
                // the adapter.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

    }

    @Override
    public void requestDatas() {
        ProductsServiceImp.getInstance().chooseProductType(new NoProgressSubscriber<CommonDataEntity<List<ProductParentTypeEntity>>>(nextErrorListener, this), mPage);
    }

    /**
     * Merges each run of consecutive entries with the same parent_group_id into the run's first
     * entry, then passes the list to the adapter. For example, A(x), A(y), B(z) becomes A(x, y),
     * B(z), while A, B, A stays three entries because only neighbours are compared. The whole
     * accumulated list is rescanned on every call, so a run split across two pages is joined once
     * the second page arrives.
     */
    private void setViewData() {
        lastDateID = "";
        List<ProductParentTypeEntity> removeList = new ArrayList<>();
        int lastIndex = 0;
        if (productParentTypeEntities != null && productParentTypeEntities.size() > 0) {
            for (int i = 0; i < productParentTypeEntities.size(); i++) {
                String dateID = productParentTypeEntities.get(i).parent_group_id;
                if (lastDateID.equals(dateID)) {
                    // A new list is built instead of adding to the first entry's groups, so that
                    // entity's original groups list is left unmodified.
                    List<ProductChildTypeEntity> newKinds = new ArrayList<>();
                    newKinds.addAll(productParentTypeEntities.get(lastIndex).groups);
                    newKinds.addAll(productParentTypeEntities.get(i).groups);
                    productParentTypeEntities.get(lastIndex).groups = newKinds;
                    removeList.add(productParentTypeEntities.get(i));
                } else {
                    lastDateID = dateID;
                    // lastIndex points at the first entry of the current run, which collects the
                    // groups of the entries after it.
                    lastIndex = i;
                }
            }
            // Removal happens after the scan so that removing entries does not shift the indices
            // used by get(lastIndex).
            if (removeList.size() > 0) {
                for (int i = 0; i < removeList.size(); i++) {
                    productParentTypeEntities.remove(removeList.get(i));
                }
            }
        }
        // A null list is replaced with an empty one and the empty view is shown; any non-null
        // list, even an empty one, hides the empty view.
        if (productParentTypeEntities == null) {
            productParentTypeEntities = new ArrayList<>();
            mHandler.setEmptyViewVisible(View.VISIBLE);
        }else{
            mHandler.setEmptyViewVisible(View.GONE);
        }
        adapter.setList(productParentTypeEntities);
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Closes this screen only for a FinishActivityEvent whose isFinish() is true.
        if (event != null && event.isFinish()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in loadLayout.
        EventBus.getDefault().unregister(this);
    }
}
