/*
 * Lists the orders of one report category, chosen by key, in a pull-to-refresh list that loads
 * more pages on scroll. onCreateView restores key, creates the response listener and sets up the
 * list, then sends any request that was made before the view existed. requestDatas asks for page
 * mPage, and the listener replaces the list for page 1 and appends to it for later pages. Tapping
 * an order opens DocuBreifActivity with the order's gid.
 */
package com.zalsanor.ordermaster.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.adapter.ReportOrderAdapter;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ReportOrderEntity;
import com.zalsanor.ordermaster.entity.ReportOrderItemEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReportOrderFragment extends BaseListFragment {

    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private PullListFragmentHandler mHandler;

    private SubscriberNextErrorListener<ReportOrderEntity> nextErrorListener;
    private ReportOrderAdapter adapter;
    /**
     * Can be null until the first response; for page 1 it becomes the response's own list object.
     */
    private List<ReportOrderItemEntity> entityList;
    private boolean isPrepared;
    /**
     * Category of the report, sent with each request and used to pick the empty-list message.
     */
    private String key;
    private ReportOrderEntity reportOrderEntity;

    public ReportOrderFragment(){}

    @SuppressLint("ValidFragment")
    public ReportOrderFragment(String key){
        this.key = key;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_task_cate, container, false);
        // Binding must come before the handler and adapter setup below, which use listView.
        ButterKnife.bind(this, view);
        isPrepared = true;
        // The constructor argument wins; the saved key is read only after recreation through the
        // empty constructor.
        if (key == null && savedInstanceState != null) {
            key = savedInstanceState.getString("key");
        }
        nextErrorListener = new SubscriberNextErrorListener<ReportOrderEntity>() {
            @Override
            public void onNext(ReportOrderEntity data) {
                if (data != null) {
                    if (mPage == 1) {
                        // Page 1 takes the response list as it is, so later pages are appended
                        // into that same object.
                        entityList = (List) data.object_t;
                    } else {
                        entityList.addAll((Collection) data.object_t);
                    }
                    PaginateMetaEntity paginateMeta = data.paginate_meta;
                    // Same paging rule as elsewhere: total_pages 5 and current_page 4 give 1 > 0,
                    // so more pages load, while 5 and 5 stop it.
                    mIsMore = (paginateMeta.total_pages - paginateMeta.current_page > 0);
                } else {
                    mIsMore = false;
                }

                if (entityList == null || entityList.size() == 0) {
                    // A null list is swapped for an empty one so setList never gets null.
                    if (entityList == null) {
                        entityList = new ArrayList<>();
                    }
                    entityList.clear();
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                adapter.setList(entityList);
                hasLoadedOnce = true;
                // Ends the refresh or load-more spinner after both data and empty results.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // On a failed request the empty view is shown, but the rows already loaded are
                // kept.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        mHandler = new PullListFragmentHandler(this, listView);
        // Three known keys get their own empty messages; any other key keeps the handler's default
        // text.
        if(key.equals("yesterday_created")) {
            mHandler.setEmptyViewContent("昨天没有新订单");
        }else if(key.equals("today_created")){
            mHandler.setEmptyViewContent("今天没有新订单");
        }else if(key.equals("week_delay")){
            mHandler.setEmptyViewContent("本周没有需要交货的订单");
        }
        // Pulling up does not load more; reaching the end of the list by scrolling does instead.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new ReportOrderAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter through the list, so its gid is the tapped
                // order's.
                ReportOrderItemEntity itemEntity = (ReportOrderItemEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), DocuBreifActivity.class);
                intent.putExtra("gid",itemEntity.gid);
                intent.putExtra("leftText","订单统计");
                startActivity(intent);
            }
        });
        // A request asked for before this view existed is sent now.
        if (requestPending) requestDatas();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is rebuilt without its key argument.
        outState.putString("key", key);
    }

    /**
     * True while a call to requestDatas is waiting because the listener did not exist yet.
     */
    private boolean requestPending;

    @Override
    public void requestDatas() {
        // The listener is null until onCreateView runs, so an early call only records the request
        // and returns without sending anything.
        requestPending = nextErrorListener == null;
        if (requestPending) return;
        // Asks for page mPage of the report; the listener above handles both success and failure.
        ReportsServiceImp.getInstance().orderReports(new NoProgressSubscriber(nextErrorListener, getActivity()), mPage, key);
    }
}
