/*
 * Shows a subordinate task report for one report key as a single scrolling list, with a title row
 * before each category. The data comes from pages loaded through ReportsServiceImp, or from a
 * ReportTaskEntity handed to the constructor. onCreateView binds the views, restores key and calls
 * init to set up the list and handler. It then creates the response listener that requestDatas
 * passes to the service. Both the preloaded path and the listener fill cateEntityList, flatten it
 * through combineData into entityList and hand that to the adapter, with paging tracked by the
 * inherited mPage, mIsMore and hasLoadedOnce fields.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.ReportsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskCateAdapter;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.ReportTaskEntity;
import com.zalsanor.ordermaster.entity.TaskCateEntity;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReportTaskCateFragment extends BaseListFragment {
    PullToRefreshListView listView;

    private PullListFragmentHandler mHandler;
    /**
     * Report key: it picks the empty-view text in init, is sent with every request, and is the
     * only state saved in onSaveInstanceState.
     */
    private String key;
    /**
     * Optional first page of data; it is not saved across recreation, so a recreated fragment gets
     * its data from requestDatas instead.
     */
    private ReportTaskEntity reportTaskEntity;
    private TaskCateAdapter adapter;
    private SubscriberNextErrorListener<ReportTaskEntity> nextErrorListener;
    /**
     * Raw categories from all loaded pages; entityList is only ever rebuilt from this list by
     * combineData and is never edited on its own.
     */
    private List<TaskCateEntity> cateEntityList;
    private List<TaskInfoEntity> entityList;
    private boolean isPrepared;

    public ReportTaskCateFragment() {
    }

    public ReportTaskCateFragment(String key) {
        this.key = key;
    }

    public ReportTaskCateFragment(ReportTaskEntity reportTaskEntity, String key) {
        this.reportTaskEntity = reportTaskEntity;
        this.key = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_task_cate, container, false);
        // Binding must come before init, which uses listView, and key is restored before init
        // because init reads it; key must be non-null by then, since init calls key.equals.
        ButterKnife.bind(this, view);
        isPrepared = true;
        if (key == null && savedInstanceState != null) {
            key = savedInstanceState.getString("key");
        }
        init();

        nextErrorListener = new SubscriberNextErrorListener<ReportTaskEntity>() {
            @Override
            public void onNext(ReportTaskEntity t) {
            // Page 1 replaces the categories and later pages append to them; with total_pages 3
            // and current_page 1 more pages remain, and at 3 of 3 mIsMore becomes false.
            if (t != null) {
                if (mPage == 1){
                    cateEntityList = t.object_t;
                } else {
                    cateEntityList.addAll(t.object_t);
                }
                PaginateMetaEntity paginate_meta = t.paginate_meta;
                mIsMore = (paginate_meta.total_pages - paginate_meta.current_page) > 0;
            } else {
                mIsMore = false;
            }
            combineData();
            adapter.setList(entityList);
            if (entityList == null || entityList.size() == 0) {
                mHandler.setEmptyViewVisible(View.VISIBLE);
            } else {
                mHandler.setEmptyViewVisible(View.GONE);
            }
            // Setting hasLoadedOnce stops requestDatas from fetching again; onError leaves it
            // unset, so a later requestDatas call retries.
            hasLoadedOnce = true;
            mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // A failure leaves the adapter's current rows untouched, shows the empty view and
                // still posts PULL_TO_REFRESH_COMPLETE to the handler.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        // 构造时已传入数据则直接展示
        if (reportTaskEntity != null) {
            // Setting hasLoadedOnce here keeps requestDatas from fetching page 1 again over the
            // preloaded data; unlike the listener, this path posts no PULL_TO_REFRESH_COMPLETE.
            mPage = 1;
            cateEntityList = reportTaskEntity.object_t;
            PaginateMetaEntity paginate_meta = reportTaskEntity.paginate_meta;
            mIsMore = (paginate_meta.total_pages - paginate_meta.current_page) > 0;

            combineData();
            adapter.setList(entityList);
            if (entityList == null || entityList.size() == 0) {
                mHandler.setEmptyViewVisible(View.VISIBLE);
            } else {
                mHandler.setEmptyViewVisible(View.GONE);
            }
            hasLoadedOnce = true;
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same name that onCreateView reads back when key is still null after the
        // no-argument constructor.
        outState.putString("key", key);
    }

    public void init() {
        mHandler = new PullListFragmentHandler(this, listView);
        // Only these three keys set custom empty-view text; for any other key setEmptyViewContent
        // is never called.
        if (key.equals("yesterday_completed")) {
            mHandler.setEmptyViewContent("昨天没有完成了的任务");
        } else if (key.equals("today_expire")) {
            mHandler.setEmptyViewContent("今天没有到期的任务");
        } else if (key.equals("delay")) {
            mHandler.setEmptyViewContent("目前没有延误的任务");
        }

        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new TaskCateAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskInfoEntity itemAtPosition = (TaskInfoEntity) parent.getItemAtPosition(position);
                // Rows whose task_status_id is empty per StringUtils.strIsEmpty open nothing;
                // other rows open the screen OrderUtils picks from task type and status, with
                // progress_task_id passed as itemTaskId.
                if (!StringUtils.strIsEmpty(itemAtPosition.task_status_id)) {
                    Intent intent = OrderUtils.getIntentByTaskType(getActivity(), itemAtPosition.task_type, itemAtPosition.task_status_id, itemAtPosition.gid, "下属的任务统计");
                    intent.putExtra("itemTaskId", itemAtPosition.progress_task_id);
                    startActivity(intent);
                }
            }
        });
    }

    // 展开为一维列表，每个新分类前插入一个只带分类名的标题项
    private void combineData() {
        // A title row is added only when a category's name differs from the previous one, so names
        // A, A, B give title A, the tasks of both A entries, title B and B's tasks; a name
        // repeated further apart gets a second title.
        entityList = new ArrayList<>();
        if (cateEntityList != null && cateEntityList.size() > 0) {
            String name = "";
            for (TaskCateEntity entity: cateEntityList) {
                if (!name.equals(entity.name)) {
                    name = entity.name;
                    TaskInfoEntity cateTitleEntity = new TaskInfoEntity();
                    cateTitleEntity.cateName = entity.name;
                    entityList.add(cateTitleEntity);
                }
                // A category without tasks still adds its title row when its name is new.
                if (entity.tasks != null && entity.tasks.size() > 0) {
                    entityList.addAll(entity.tasks);
                }
            }
        }
    }

    @Override
    public void requestDatas() {
        // Fetches only after onCreateView has run, when isPrepared is set and nextErrorListener
        // exists, while the fragment is visible and attached and before any successful load; mPage
        // selects the page requested.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            ReportsServiceImp.getInstance().underlingTaskReports(new NoProgressSubscriber<ReportTaskEntity>(nextErrorListener, getActivity()), mPage, key);
        }
    }
}
