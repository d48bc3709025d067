/*
 * Shows a paged list of tasks waiting on the user, grouped under category headers. Each page from
 * completingTasks replaces or extends cateEntityList, depending on mPage. combineData then
 * rebuilds entityList, the list shared with the adapter, by putting a header row before each new
 * category. Tapping a task row opens the screen that OrderUtils picks for its task type.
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
import com.zalsanor.ordermaster.adapter.TaskCateRVAdapter;
import com.zalsanor.ordermaster.common.adapter.OnRVItemClickListener;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.TaskCateEntity;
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
public class TaskCateFragment extends BaseListFragment {
    IRecyclerView iRecyclerView;
    EmptyViewForList emptyView;

    private boolean isPrepared;
    private RecyclerViewFragmentHandler mHandler;
    private SubscriberNextErrorListener<CommonDataEntity<List<TaskCateEntity>>> nextErrorListener;

    private TaskCateRVAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only cleared and filled in place;
     * assigning a new list would hide the change from the adapter.
     */
    private List<TaskInfoEntity> entityList = new ArrayList<>();
    /**
     * Categories gathered over all loaded pages.
     */
    private List<TaskCateEntity> cateEntityList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_task, container, false);
        ButterKnife.bind(this, rootView);

        // Set before requestDatas runs at the end of onCreateView, so the first page loads as soon
        // as the fragment is visible.
        isPrepared = true;
        initRecyclerView();

        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<TaskCateEntity>>>() {
            @Override
            public void onNext(CommonDataEntity<List<TaskCateEntity>> listCommonDataEntity) {
                if (listCommonDataEntity != null) {
                    // Page 1 replaces the categories, so a refresh starts again; later pages are
                    // appended.
                    if (mPage == 1) {
                        cateEntityList = listCommonDataEntity.object_t;
                    } else {
                        cateEntityList.addAll(listCommonDataEntity.object_t);
                    }
                    PaginateMetaEntity paginateMeta = listCommonDataEntity.paginate_meta;
                    // For example, with total_pages 3 and current_page 2 the difference is 1, so
                    // more pages exist; on page 3 it is 0 and paging stops.
                    mIsMore = paginateMeta.total_pages - paginateMeta.current_page > 0;
                } else {
                    // A null response ends paging but still rebuilds the list and finishes the
                    // handler below.
                    mIsMore = false;
                }
                combineData();
                if (entityList == null || entityList.size() == 0) {
                    iRecyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    iRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                adapter.notifyDataSetChanged();
                hasLoadedOnce = true;

                // The handler is completed on both success and error, so its loading state always
                // ends.
                mHandler.doComplete();
            }

            @Override
            public void onError() {
                iRecyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
                mHandler.doComplete();
            }
        };
        requestDatas();
        return rootView;
    }

    // Flattens the categories into one list, inserting a header item whenever the category name changes
    private void combineData() {
        entityList.clear();
        if (cateEntityList != null && cateEntityList.size() > 0) {
            // Only neighbouring categories are compared, so names A, A, B give two headers, while
            // A, B, A give three.
            String cateName = "";
            for (TaskCateEntity entity : cateEntityList) {
                if (!cateName.equals(entity.name)) {
                    cateName = entity.name;
                    // A header row is a TaskInfoEntity with only cateName set.
                    TaskInfoEntity cateInfo = new TaskInfoEntity();
                    cateInfo.cateName = entity.name;
                    entityList.add(cateInfo);
                }
                // A category with no tasks still adds its header row.
                if (entity.tasks != null && entity.tasks.size() > 0) {
                    entityList.addAll(entity.tasks);
                }
            }
        }
    }

    private void initRecyclerView() {
        mHandler = new RecyclerViewFragmentHandler(this, iRecyclerView);

        emptyView.setContent("还没有需要你处理的任务");

        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TaskCateRVAdapter(getActivity(), entityList);

        iRecyclerView.setIAdapter(adapter);
        adapter.setRvItemClickListener(new OnRVItemClickListener<TaskInfoEntity>() {
            @Override
            public void onItemClick(int position, TaskInfoEntity entity, View view) {
                // Rows without a task_status_id are skipped; the header rows built in combineData
                // set only cateName.
                if (StringUtils.strIsEmpty(entity.task_status_id)) return;
                Intent intent = OrderUtils.getIntentByTaskType(getActivity(), entity.task_type, entity.task_status_id,
                        entity.gid, "首页");
                // The progress task id is passed as an extra next to the values OrderUtils puts in
                // the intent.
                intent.putExtra("itemTaskId", entity.progress_task_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestDatas() {

        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            // Asks for the current page mPage; the result arrives in nextErrorListener.
            UsersServiceImp.getInstance().completingTasks(new NoProgressSubscriber<>(nextErrorListener, getActivity()), mPage);
        }
    }
}
