/*
 * Shows a paged, pull-to-refresh list of production plans for one tracked task. The caller must
 * supply the task status through setTaskStatusEntity before requestDatas runs, because its gid and
 * task_status_id identify the plans to fetch. onCreateView sets up the list and the handler, plus
 * a listener that merges each returned page into plansModelList and updates the empty view and
 * refresh state. requestDatas sends the request through a NoProgressSubscriber with that listener.
 * initEditText builds a quantity input that cleans its own text as the user types.
 */
package com.zalsanor.ordermaster.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.TaskProducePlanAdapter;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.model.ProducePlansModel;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 跟单的生产计划
 */
@Deprecated
public class TaskProducePlanFragment extends BaseListFragment {
    private PullListFragmentHandler mHandler;
    PullToRefreshListView listView;
    private TaskProducePlanAdapter adapter;
    private AloneTaskStatusEntity taskStatusEntity;
    /**
     * Raw type; onCreateView assigns a listener typed for paged ProducePlansModel lists, and
     * requestDatas passes it to each subscriber.
     */
    private SubscriberNextErrorListener nextErrorListener;
    private EditText editText;
    /**
     * Plans gathered across pages: replaced on page 1, appended to afterwards.
     */
    private List<ProducePlansModel> plansModelList;
    /**
     * Keeps requestDatas from running until onCreateView has set up the view.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        mHandler = new PullListFragmentHandler(this, listView);
        mHandler.setEmptyViewContent("还没有任务计划哦");
        // Pull-up loading is off, while scroll loading fetches later pages.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new TaskProducePlanAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.doPullRefreshing(true, 50);
        nextErrorListener = new SubscriberNextErrorListener<CommonDataEntity<List<ProducePlansModel>>>() {
            @Override
            public void onNext(CommonDataEntity<List<ProducePlansModel>> result) {
                if (result != null) {
                    // The first page replaces the list, and later pages append to it, so page 1
                    // must have set it first.
                    if (mPage == 1) {
                        plansModelList = result.object_t;
                    } else {
                        plansModelList.addAll(result.object_t);
                    }
                    PaginateMetaEntity paginateMetaEntity = result.paginate_meta;
                    // For example, total_pages 5 and current_page 5 give 0, so no more pages;
                    // current_page 4 would give true.
                    mIsMore = paginateMetaEntity.total_pages - paginateMetaEntity.current_page > 0;
                } else {
                    mIsMore = false;
                }
                // Null or empty results become an empty ArrayList, so later appends work, and the
                // empty view is shown.
                if (plansModelList == null || plansModelList.size() == 0) {
                    if (plansModelList == null) {
                        plansModelList = new ArrayList<>();
                    } else {
                        plansModelList.clear();
                    }
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                // Stops repeat fetches until hasLoadedOnce is reset.
                hasLoadedOnce = true;
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // hasLoadedOnce stays false, so the next requestDatas call retries.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };

        return view;
    }

    @Override
    public void requestDatas() {
        // Fetches only when the view is prepared, visible, attached and not yet loaded;
        // taskStatusEntity must already be set through setTaskStatusEntity.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            TrackingsServiceImp.getInstance().producePlans(
                    new NoProgressSubscriber<>(nextErrorListener, getActivity()),
                    taskStatusEntity.gid, taskStatusEntity.task_status.task_status_id, mPage);
        }
    }

    private void initEditText(String content) {
        editText = new EditText(getActivity());
        editText.setHint("计划数量");
        editText.setText(content);
        // The phone input type brings up a numeric keypad.
        editText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setPadding(0, DensityUtils.dp2px(getActivity(), 8),
                0, DensityUtils.dp2px(getActivity(), 8));
        // Removes the default background; the shape_line drawable set as the bottom compound
        // drawable draws the line instead.
        editText.setBackgroundDrawable(null);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_line);
        // setCompoundDrawables needs explicit bounds, so they are taken from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(null, null, null, drawable);
        editText.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 2));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself, cleans it with clearWrongChar1, then removes trailing
                // characters one at a time while isMoreThan_Count returns true.
                String etString = editText.getText().toString();
                String valueAfterClear = CommonUtils.clearWrongChar1(etString);
                while (CommonUtils.isMoreThan_Count(valueAfterClear)) {
                    valueAfterClear = valueAfterClear.substring(0, valueAfterClear.length() - 1);
                }
                // Rewrites only when cleaning changed the text; setText triggers this watcher
                // again, and that second pass finds nothing to change, which ends the cycle with
                // the cursor at the end.
                if (!valueAfterClear.equals(etString)) {
                    editText.setText(valueAfterClear);
                    editText.setSelection(valueAfterClear.length());
                }
            }
        });
    }

    /**
     * Must be called before the list requests data, since requestDatas reads the gid and task id
     * from this object.
     */
    public void setTaskStatusEntity(AloneTaskStatusEntity aloneTaskStatusEntity) {
        taskStatusEntity = aloneTaskStatusEntity;
    }
}
