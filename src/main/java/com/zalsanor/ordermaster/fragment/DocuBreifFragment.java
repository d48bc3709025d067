/*
 * Shows one document's brief: header rows, a horizontal gallery of task statuses with a note, and
 * a paged list of follow-up activities below. onResume and RefreshTrackingEvent fetch the brief
 * through nextErrorListener. That listener rebuilds the header rows and task list, then reloads
 * activities from page 1. Activity pages arrive in this fragment's own onNext, which appends them
 * to the adapter and uses the paginate metadata to decide whether more pages can load. The shared
 * fields mPage, task_id, mIsLookCurrent and isFirstIn steer every getDynamic request. The reload
 * paths reset mPage to 1 before calling it, while requestDatas fetches later pages.
 */
package com.zalsanor.ordermaster.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.DocuDetailsActivity;
import com.zalsanor.ordermaster.activity.WriteFollowUpActivity;
import com.zalsanor.ordermaster.adapter.DocuDynamicAdapter;
import com.zalsanor.ordermaster.adapter.TAdapter;
import com.zalsanor.ordermaster.adapter.TaskAdapter;
import com.zalsanor.ordermaster.common.expview.ExpLRShowView;
import com.zalsanor.ordermaster.common.expview.ExpSelectInfoView;
import com.zalsanor.ordermaster.common.expview.OnExpClickListener;
import com.zalsanor.ordermaster.common.expview.ViewBean;
import com.zalsanor.ordermaster.entity.DocuBreifBean;
import com.zalsanor.ordermaster.entity.DocuDynamicBean;
import com.zalsanor.ordermaster.entity.DocuTaskBean;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单据详情
 */

public class DocuBreifFragment extends BaseListFragment implements View.OnClickListener, SubscriberNextErrorListener<DocuDynamicBean> {
    /**
     * Document kind from the arguments, compared with "price", "sample" and "order"; "price"
     * switches the header to price rows and hides the expand bar.
     */
    private String mType;
    /**
     * Tab id from the host activity for mType, kept as a string and sent with every brief request
     * and details intent.
     */
    private String mTabId;
    /**
     * Group id from the arguments; it keys the activity request and is passed to the follow-up and
     * task screens.
     */
    private String gid;
    /**
     * When true, and once the first gallery selection has passed, activity requests are narrowed
     * to task_id; otherwise null is sent as the filter.
     */
    private boolean mIsLookCurrent;
    private TextView txtDocuDetails, txtOpenMore, txtCloseMore;
    private RelativeLayout ivAddDT;
    private LinearLayout layContianer, layExpBar;
    /**
     * Hidden trackable rows that the open and close buttons show or hide; rebuilt on each brief
     * load that has trackable entries.
     */
    private ArrayList<ExpSelectInfoView> baseViewList;
    private Gallery gallery;
    private CheckBox cbLookCurrent;
    private TextView txt_note;
    private TaskAdapter taskAdapter;
    PullToRefreshListView listView;
    private DocuDynamicAdapter adapter;
    private PullListFragmentHandler mHandler;
    /**
     * Gate set true on finger lift and cleared after one reload, so only one selection event after
     * each lift reloads activities.
     */
    private AtomicBoolean isUp;
    /**
     * Index of the task last selected or tapped; used to pick the note again after the task list
     * is refreshed.
     */
    private int galleryPos;
    /**
     * Task id used as the activity filter; empty until a task is selected or tapped.
     */
    private String task_id = "";
    /**
     * True until the gallery reports its first selection; while true, that report is ignored, the
     * brief's note_format is shown and no task filter is applied.
     */
    private boolean isFirstIn = true;
    View footer;
    /**
     * Callback for brief results; created in init, which runs before onResume, and used from
     * onResume and on RefreshTrackingEvent.
     */
    private SubscriberNextErrorListener<DocuBreifBean> nextErrorListener;

    /**
     * Packs id, type and group id into the arguments bundle, from which onCreateView reads the
     * type and group id.
     */
    public static DocuBreifFragment newInstance(String id, String mType, String gid) {
        DocuBreifFragment fragment = new DocuBreifFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docuId", id);
        bundle.putString("docuType", mType);
        bundle.putString("docuGid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_docu_details, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the two @Subscribe handlers run
        // only while the view exists.
        EventBus.getDefault().register(this);
        isUp = new AtomicBoolean(true);
        mType = getArguments().getString("docuType");
        gid = getArguments().getString("docuGid");
        // Requires the host to be DocuBreifActivity; any other activity makes this cast throw.
        mTabId = "" + ((DocuBreifActivity) getActivity()).getTabItemid(mType);
        Log.e("tag", "mType=====" + mType + "===mTabId============" + mTabId);
        View headerView = inflater.inflate(R.layout.header_docu_breif_layout, null, false);
        // The footer is added hidden; onNext shows it once the last page has loaded.
        footer = inflater.inflate(R.layout.footer_no_data, null, false);
        listView.getRefreshableView().addFooterView(footer);
        footer.setVisibility(View.GONE);
        cbLookCurrent = (CheckBox) headerView.findViewById(R.id.cb_look_current);
        cbLookCurrent.setChecked(mIsLookCurrent);
        cbLookCurrent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbLookCurrent.setChecked(isChecked);
                mIsLookCurrent = isChecked;
                mPage = 1;
                getDynamic("");
            }
        });
        listView.getRefreshableView().addHeaderView(headerView);

        layContianer = (LinearLayout) headerView.findViewById(R.id.layBaseView);
        layExpBar = (LinearLayout) headerView.findViewById(R.id.layExpBar);

        txtDocuDetails = (TextView) headerView.findViewById(R.id.txtDocuDetails);
        txtOpenMore = (TextView) headerView.findViewById(R.id.txtOpenMore);
        txtCloseMore = (TextView) headerView.findViewById(R.id.txtCloseMore);
        // 0 is View.VISIBLE, so the expand bar shows for every type except price.
        int viewVisi = 0;
        if (TextUtils.equals("price", mType))
            viewVisi = View.GONE;
        layExpBar.setVisibility(viewVisi);
        gallery = (Gallery) headerView.findViewById(R.id.gallery);
        txt_note = (TextView) headerView.findViewById(R.id.txt_note);
        txt_note.setHint("暂无备注");//to show hint
        final CopyPopupWindow copyBookPopup;
        copyBookPopup = new CopyPopupWindow();
        copyBookPopup.init(((Activity) getContext()))
                .setContectView(txt_note)
                .showPopupWindow(txt_note);
        ivAddDT = (RelativeLayout) headerView.findViewById(R.id.rl_addDT);
        txtDocuDetails.setOnClickListener(this);
        txtOpenMore.setOnClickListener(this);
        txtCloseMore.setOnClickListener(this);
        ivAddDT.setOnClickListener(this);
        // The handler receives PULL_TO_REFRESH_COMPLETE from both onNext and onError.
        mHandler = new PullListFragmentHandler(this, listView);
        // Pull gestures stay off; loading by scrolling is on until onNext learns whether more
        // pages exist.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocuDynamicAdapter(getActivity());
        listView.setAdapter(adapter);
        taskAdapter = new TaskAdapter(getActivity());
        gallery.setAdapter(taskAdapter);
        // Selection callbacks are withheld while flinging, so the listener below sees only settled
        // positions.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The gallery reports a selection when its adapter is first filled; skipping that
                // call keeps the initial load from applying a task filter or overwriting the note.
                if (!isFirstIn) {
                    galleryPos = position;
                    taskAdapter.setSelectItem(position);
                    gallery.setSelection(position);
                    String notes = taskAdapter.getItem(position).note;
                    txt_note.setText(TextUtils.isEmpty(notes) ? "" : notes);
                    // Only the first selection after a finger lift reloads; clearing isUp stops
                    // later selection events from repeating the request until the next lift.
                    if (isUp.get()) {
                        mPage = 1;
                        task_id = String.valueOf(taskAdapter.getItem(position).task_id);
                        getDynamic(task_id);
                        isUp.set(false);
                    }
                }
                isFirstIn = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void init() {
        gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On lift the selection is moved away and back, with isUp set between the moves,
                // so a selection change is reported for the current position and the listener
                // reloads its activities. Position 0 is bounced through 1, because moving from 0
                // to 0 would change nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //抬起更新
                        if (gallery.getSelectedItemPosition() != 0) {
                            int pos = gallery.getSelectedItemPosition();
                            gallery.setSelection(0, false);
                            isUp.set(true);
                            gallery.setSelection(pos, false);
                        } else {
                            gallery.setSelection(1, false);
                            isUp.set(true);
                            gallery.setSelection(0, false);
                        }
                        break;
                }
                return false;
            }
        });
        // A tap selects the task, reloads its activities from page 1 and, when OrderUtils gives an
        // intent for the task type, opens that screen.
        taskAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<DocuTaskBean>() {
            @Override
            public void onItemClick(DocuTaskBean data, int pos) {
                taskAdapter.setSelectItem(pos);
                gallery.setSelection(pos);
                galleryPos = pos;
                mPage = 1;
                task_id = String.valueOf(data.task_id);
                getDynamic(task_id);
                // Picks the document label for mType; any type other than the three listed yields
                // an empty string.
                String target = mType.equals("price") ? "报价单" : mType.equals("sample") ? "打样单" : mType.equals("order") ? "订单" : "";
                Intent intent = OrderUtils.getIntentByTaskType(getActivity(), data.task_type, data.id + "", gid, target);
                // With a null intent nothing is opened; the reload above has already run.
                if (intent != null) {
                    intent.putExtra("itemTaskId", data.task_id + "");
                    getActivity().startActivity(intent);
                }

            }
        });
        nextErrorListener = new SubscriberNextErrorListener<DocuBreifBean>() {
            @Override
            public void onNext(DocuBreifBean result) {
                //清除已有的视图
                layContianer.removeAllViews();
                // The old list is emptied here and replaced only when the new result has trackable
                // entries.
                if (baseViewList != null)
                    baseViewList.clear();

                // The brief's note is applied only before the first gallery selection; after that
                // the note comes from the selected task.
                if (result.note_format != null && isFirstIn)
                    txt_note.setText(Html.fromHtml(result.note_format));
                // Price documents list their prices as rows, each opening the details screen for
                // the price type and this tab.
                if (TextUtils.equals("price", mType)) {
                    if (result.prices != null && !result.prices.isEmpty()) {
                        for (DocuBreifBean.DocuPrice price : result.prices) {
                            final ExpLRShowView expShowView = new ExpLRShowView(getContext());
                            expShowView.setContent(price.no);
                            expShowView.setShowArrow(true);
                            expShowView.setSubContent(price.time_label);
                            expShowView.setCanEdit(true);
                            expShowView.setOnExpClickListener(new OnExpClickListener() {
                                @Override
                                public void onExpClick(ViewBean bean, String str, boolean isExpand) {
                                    Intent intent = new Intent(getActivity(), DocuDetailsActivity.class);
                                    intent.putExtra("docu_type", "price");
                                    intent.putExtra("tab_id", mTabId);
                                    startActivity(intent);
                                }
                            });
                            layContianer.addView(expShowView);
                        }
                    }
                } else {
                    // Rows with for_breif are visible; the rest are hidden and kept in
                    // baseViewList for the open button. For example, entries with for_breif true,
                    // false, false show one row and store two.
                    if (result.trackable != null && !result.trackable.isEmpty()) {
                        baseViewList = new ArrayList<ExpSelectInfoView>(result.trackable.size());
                        for (DocuBreifBean.TrackBean track : result.trackable) {
                            final ExpSelectInfoView expView = new ExpSelectInfoView(getContext());
                            expView.setLable(track.label);
                            expView.setContent(track.value);
                            expView.setShowArrow(false);
                            expView.setVisibility(track.for_breif ? View.VISIBLE : View.GONE);
                            layContianer.addView(expView);
                            if (!track.for_breif)
                                baseViewList.add(expView);
                        }
                    }
                }
                if (result.task_statuses != null && !result.task_statuses.isEmpty()) {
                    // The old tasks are cleared first, so the gallery shows only the new list.
                    taskAdapter.clear();
                    taskAdapter.setList(result.task_statuses, true);
                    taskAdapter.notifyDataSetChanged();
                    if (!isFirstIn && galleryPos < result.task_statuses.size()) {
                        // galleryPos follows taps and selections. The note is shown only when the
                        // new task list still has an item at that index.
                        String note = result.task_statuses.get(galleryPos).note;
                        txt_note.setText(TextUtils.isEmpty(note) ? "" : Html.fromHtml(note));
                    }
                }
                // Every brief load also reloads activities with the current task_id, from page 1.
                mPage = 1;
                getDynamic(task_id);
            }

            @Override
            public void onError() {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the brief with a progress subscriber; its success path also
        // reloads activities.
        TrackingsServiceImp.getInstance().docuBreif(new ProgressSubscriber<>(nextErrorListener, getActivity()), mTabId, mType);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_addDT:
                Intent intent = new Intent(getActivity(), WriteFollowUpActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
                break;

            case R.id.txtDocuDetails:
                Intent docureDetailsIntent = new Intent(getActivity(), DocuDetailsActivity.class);
                docureDetailsIntent.putExtra("tab_id", mTabId);
                docureDetailsIntent.putExtra("docu_type", mType);
                startActivity(docureDetailsIntent);
                break;

            // Open and close toggle the hidden trackable rows and swap which of the two buttons is
            // shown.
            case R.id.txtOpenMore:
                setBaseView(true);
                break;

            case R.id.txtCloseMore:
                setBaseView(false);
                break;
        }
    }

    @Override
    public void onNext(DocuDynamicBean result) {
        // A page-1 result replaces the list; later pages append to it.
        if (mPage == 1)
            adapter.clear();
        if (result != null) {
            adapter.setList(result.activities, true);
            PaginateMetaEntity metaEntity = result.paginate_meta;
            // Example: total_pages 3 and current_page 2 give 1, so more pages can load.
            // current_page 3 gives 0, so loading stops and the footer appears. A null result also
            // stops loading.
            if ((metaEntity.total_pages - metaEntity.current_page) <= 0) {
                mIsMore = false;
            } else {
                mIsMore = true;
            }
        } else {
            mIsMore = false;
        }
        // Footer and scroll loading are opposites: exactly one of them is on.
        footer.setVisibility(mIsMore ? View.GONE : View.VISIBLE);
        listView.setPullLoadEnabled(mIsMore);
        listView.setScrollLoadEnabled(mIsMore);
        // Ends the loading indicator whatever the result was.
        mHandler.sendEmptyMessage(BaseListFragment.PULL_TO_REFRESH_COMPLETE);
    }

    // the filter always uses the current task_id field, not the argument
    private void getDynamic(String taskId) {
        // Passes null instead of a task id when the box is unchecked or no gallery selection has
        // happened yet, so all activities are requested.
        TrackingsServiceImp.getInstance().getDynamic(new NoProgressSubscriber<DocuDynamicBean>(this, getActivity()), gid, mPage, mIsLookCurrent && !isFirstIn ? task_id : null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // cbLookCurrent is null before onCreateView, so a reload happens only once the view
        // exists; each time the page becomes visible, the box is synced and page 1 is reloaded.
        if (isVisibleToUser) {
            if (cbLookCurrent != null) {
                cbLookCurrent.setChecked(mIsLookCurrent);
                mPage = 1;
                getDynamic("");
            }
        }
    }

    @Override
    public void onError() {
        // A failed activity request only stops the indicator; the list and mIsMore stay as they
        // were.
        mHandler.sendEmptyMessage(BaseListFragment.PULL_TO_REFRESH_COMPLETE);
    }

    @Override
    public void requestDatas() {
        // Fetches only pages after the first; page-1 loads come from the reload paths that reset
        // mPage.
        if (mPage > 1)
            getDynamic(task_id);
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        // Events aimed at DocuBreifActivity are ignored; any other target reloads activities
        // from page 1.
        if (!event.getTarget().equals(DocuBreifActivity.class.getSimpleName())) {
            mPage = 1;
            getDynamic(task_id);
        }
    }

    /**
     * 设置baseView 收起或展开
     */
    private void setBaseView(boolean isOpen) {
        // isOpen true shows the close button and the hidden rows; false shows the open button and
        // hides them again. Only rows in baseViewList change, and for_breif rows stay visible.
        txtOpenMore.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        txtCloseMore.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (baseViewList != null && !baseViewList.isEmpty()) {
            for (ExpSelectInfoView expView : baseViewList) {
                expView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            }
            // Layout is requested once, after all visibility changes.
            layContianer.requestLayout();
        }
    }

    @Subscribe
    public void onEvent(RefreshTrackingEvent event) {
        // An event without a group id is ignored; any other refetches the brief, which in turn
        // reloads activities.
        if (event.gid == null) {
            return;
        }
        TrackingsServiceImp.getInstance().docuBreif(new ProgressSubscriber<>(nextErrorListener, getActivity()), mTabId, mType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
