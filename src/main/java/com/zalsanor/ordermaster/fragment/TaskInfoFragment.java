/*
 * Shows a paginated list of task entries from the users service and opens a task-specific screen
 * when an entry is tapped. onCreateView binds the views, builds the RecyclerView around the shared
 * entityList, and creates the response listener. requestDatas then asks for page mPage only while
 * the views are prepared, the fragment is visible and added, and nothing has loaded yet. On
 * success the listener replaces or extends the list, updates mIsMore from the pagination metadata,
 * marks the data as loaded and calls mHandler.doComplete; on error it only calls doComplete.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskInfoRVAdapter;
import com.zalsanor.ordermaster.common.adapter.OnRVItemClickListener;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.RecyclerViewFragmentHandler;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TaskInfoFragment extends BaseListFragment {

    /**
     * Filled by TaskInfoFragment_ViewBinding when ButterKnife.bind runs and set back to null on
     * unbind, so they are usable only between those calls.
     */
    IRecyclerView iRecyclerView;
    EmptyViewForList emptyView;


    /**
     * Created in initRecyclerView; doComplete is called after every response, success or error.
     */
    private RecyclerViewFragmentHandler mHandler;

    private TaskInfoRVAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list must be cleared and filled in place
     * rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<TaskInfoEntity> entityList = new ArrayList<>();
    private boolean isPrepared;//标记ui资源是否初始化完毕

    private SubscriberNextErrorListener<CommonDataEntity<List<TaskInfoEntity>>> nextErrorListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_task, container, false);
        // Binding has to come before initRecyclerView, which dereferences iRecyclerView and
        // emptyView.
        ButterKnife.bind(this, view);
        isPrepared = true;

        initRecyclerView();

        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<TaskInfoEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<TaskInfoEntity>> ce) {
                if (ce != null) {
                    // Page 1 is a fresh load and drops old entries; later pages are appended, e.g.
                    // 10 entries plus a page-2 response of 10 gives 20.
                    if (mPage == 1) {
                        entityList.clear();
                    }
                    entityList.addAll(ce.object_t);

                    //是否还有更多
                    PaginateMetaEntity paginate_meta = ce.paginate_meta;
                    // With total_pages 3 and current_page 2 the difference is 1, so more pages
                    // exist; at current_page 3 it is 0 and paging stops.
                    mIsMore = paginate_meta.total_pages - paginate_meta.current_page > 0;

                } else {
                    mIsMore = false;
                }

                // An empty list gets a transparent background and a filled one a white background.
                if (entityList == null || entityList.size() == 0) {
                    entityList.clear();
                    iRecyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));

                } else {
                    iRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                }

                adapter.notifyDataSetChanged();

                // Once set, requestDatas sends no further request, since it checks hasLoadedOnce.
                hasLoadedOnce = true;
                mHandler.doComplete();

            }


            @Override
            public void onError() {
                // hasLoadedOnce stays false here, so a later requestDatas call can send the
                // request again.
                iRecyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
                mHandler.doComplete();
            }
        };


        return view;
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mHandler = new RecyclerViewFragmentHandler(this, iRecyclerView);

        emptyView.setContent("这里只显示未完成的跟单上的任务");
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new TaskInfoRVAdapter(getActivity(), entityList);
        iRecyclerView.setIAdapter(adapter);

        adapter.setRvItemClickListener(new OnRVItemClickListener<TaskInfoEntity>() {
            @Override
            public void onItemClick(int position, TaskInfoEntity bean, View view) {
                // Entries with an empty task_status_id are ignored on tap.
                if (!StringUtils.strIsEmpty(bean.task_status_id)) {
                    // OrderUtils chooses the target screen from task_type and receives the status
                    // id, gid and a source label.
                    Intent intent = OrderUtils.getIntentByTaskType(getActivity(), bean.task_type, bean.task_status_id, bean.gid, "首页");
                    intent.putExtra("itemTaskId", bean.progress_task_id);
                    startActivity(intent);

                }

            }
        });
    }

    /**
     * 加载数据，状态加载完成
     */
    @Override
    public void requestDatas() {
        // All four guards must hold; this keeps the request from going out before onCreateView has
        // built the views and nextErrorListener.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            UsersServiceImp.getInstance().completedTasks(new NoProgressSubscriber<>(nextErrorListener, getActivity()), mPage);

        }
    }


}
