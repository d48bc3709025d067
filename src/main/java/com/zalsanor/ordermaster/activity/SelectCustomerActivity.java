/*
 * Shows the customer list page by page, highlights the customer whose id arrived under
 * CUSTOMER_ID, and on tap posts the chosen CustomerEntity on EventBus and closes. init()
 * configures the adapter, list and listeners and builds nextErrorListener. requestDatas() asks for
 * the page in mPage with a progress indicator, and onNext feeds each page into the adapter and
 * works out whether more pages follow. The search row opens SearchActivity and the top bar's add
 * button opens AddCustomerActivity.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.APIService.CustomersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.CustomerAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CustomListBean;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.RightChangeEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectCustomerActivity extends BaseListActivity {
    /**
     * Intent extra key for the id of the customer to show as selected.
     */
    public static final String CUSTOMER_ID = "c_id";
    public static final String SELECT = "select";
    /**
     * Package-private so the view binding class can assign these fields directly.
     */
    TopBarView topBarView;
    PullToRefreshListView pullToRefreshListView;
    private String selectedId;

    private CustomerAdapter adapter;
    private SubscriberNextErrorListener<CustomListBean> nextErrorListener;
    private PullListActivityHandler mHandler;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_customer);
        // Pairs with the unregister in onDestroy; the two @Subscribe handlers need this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        selectedId = getIntent().getStringExtra(CUSTOMER_ID);
        // The add button starts hidden and disabled; a response's can_new flag decides whether it
        // appears.
        topBarView.setRightTextViewEnabled(false);
        topBarView.setRightTextViewVisibility(View.GONE);
        adapter = new CustomerAdapter(this);
        adapter.setSelectedId(selectedId);
        mHandler = new PullListActivityHandler(this, pullToRefreshListView);
        mHandler.setEmptyViewContent("没有可选的客户");
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setDriverLine();
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.doPullRefreshing(true, 50);
        setListener();
        nextErrorListener = new SubscriberNextErrorListener<CustomListBean>() {
            @Override
            public void onNext(CustomListBean bean) {
                if (bean != null) {
                    boolean canNew = bean.can_new;
                    if (canNew) {
                        topBarView.setRightTextViewEnabled(true);
                        topBarView.setRightTextViewVisibility(View.VISIBLE);
                    } else {
                        topBarView.setRightTextViewEnabled(false);
                        topBarView.setRightTextViewVisibility(View.GONE);
                    }
                    // Page 1 empties the adapter first so a reload does not keep earlier rows;
                    // later pages go straight to setList.
                    if (mPage == 1) {
                        adapter.clear();
                    }
                    adapter.setList(bean.customers, true);
                    PaginateMetaEntity meta = bean.paginate_meta;
                    // Pages remain while current_page is below total_pages. With 4 total on page 2
                    // the difference is 2, so mIsMore is true; on page 4 it is 0, so mIsMore is
                    // false.
                    int i = meta.total_pages - meta.current_page;
                    mIsMore = i > 0;
                } else {
                    // A null response stops paging only on page 1; on later pages mIsMore keeps
                    // its last value.
                    if (mPage == 1) {
                        mIsMore = false;
                    }
                }
                // Visibility follows the adapter's whole contents, not just this response, so an
                // empty later page still leaves earlier rows showing.
                if (adapter.isEmpty()) {
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // A failure shows the empty view and still sends the completion message.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

    }

    /**
     * Runs on clicks of the search row and opens SearchActivity in customer mode; this screen
     * stays open.
     */
    public void search() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", SearchActivity.Search_Customer);
        startActivity(intent);
    }

    public void setListener() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerEntity customerEntity = (CustomerEntity) parent.getItemAtPosition(position);
                EventBus.getDefault().post(customerEntity);
                finish();
            }
        });
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // Opens the add-customer screen; no result is read back here.
                startActivity(new Intent(SelectCustomerActivity.this, AddCustomerActivity.class));
            }
        });
    }

    @Override
    public void requestDatas() {
        CustomersServiceImp.getInstance().getCustomers(new ProgressSubscriber<CustomListBean>(nextErrorListener, SelectCustomerActivity.this), mPage);
    }

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Lets another screen close this one by posting a FinishActivityEvent whose isFinish() is
        // true.
        if (event != null && event.isFinish()) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(RightChangeEvent event) {
        if (event != null && event.isFresh()) {
            // The right icon is enabled only for a non-empty createCustomerPopedom equal to "1",
            // and only when the event's isFresh() is true.
            if (!StringUtils.strIsEmpty(AppConfig.createCustomerPopedom) && AppConfig.createCustomerPopedom.equals("1")) {
                topBarView.setRightIconEnabled(true);
            } else {
                topBarView.setRightIconEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
