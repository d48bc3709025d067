/*
 * Lists the available currencies, marks the one passed in the intent, and on tap posts the chosen
 * CurrencyEntity on EventBus and closes. init() sets up the list, forwards its pull gestures to
 * the handler as messages, and builds nextErrorListener. requestDatas() fetches the list in one
 * call with a progress indicator, and onNext hands the result to the adapter.
 */
package com.zalsanor.ordermaster.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.SelectCurrencyAdapter;
import com.zalsanor.ordermaster.common.BaseListActivity;
import com.zalsanor.ordermaster.entity.CurrencyEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.view.PullListActivityHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshBase;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCurrencyActivity extends BaseListActivity {

    /**
     * Package-private so the view binding class can assign it.
     */
    PullToRefreshListView listView;
    private SelectCurrencyAdapter adapter;
    private CurrencyEntity currencyEntity;
    private SubscriberNextErrorListener<List<CurrencyEntity>> nextErrorListener;
    /**
     * Holds a PullListActivityHandler; the refresh and completion messages below go through it.
     */
    private Handler mHandler;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_currency);
    }

    @Override
    public void init() {
        currencyEntity = (CurrencyEntity) getIntent().getSerializableExtra("currencyEntity");
        mHandler = new PullListActivityHandler(this, listView);
        // Pull-up loading is off, but pull-down refresh stays enabled, and the listener below
        // turns each gesture into a handler message.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new SelectCurrencyAdapter(this);
        adapter.setCurrencyBean(currencyEntity);
        listView.setAdapter(adapter);
        listView.doPullRefreshing(true, 50);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView, boolean fromHeaderView) {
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
                CurrencyEntity fixedAssetEntity = (CurrencyEntity) parent.getItemAtPosition(position);
                // Any subscriber for CurrencyEntity receives the choice, and then the screen
                // closes.
                EventBus.getDefault().post(fixedAssetEntity);
                finish();
            }
        });
        nextErrorListener = new SubscriberNextErrorListener<List<CurrencyEntity>>() {
            @Override
            public void onNext(List<CurrencyEntity> list) {
                // A null list leaves the adapter's current rows in place, but the completion
                // message is still sent.
                if (list != null) adapter.setList(list);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // Errors send the same completion message as the success path.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };
    }

    @Override
    public void requestDatas() {
        // No page number is passed here, unlike the paged screens, so mPage plays no part in this
        // request.
        ProgressSubscriber<List<CurrencyEntity>> subscriber = new ProgressSubscriber<List<CurrencyEntity>>(nextErrorListener, this);
        OrdersServiceImp.getInstance().chooseCurrency(subscriber);
    }
}
