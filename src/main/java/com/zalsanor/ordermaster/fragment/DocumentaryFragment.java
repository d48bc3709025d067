/*
 * Shows a paged, pull-to-refresh list of tracking documents of one kind (price, sample or order),
 * chosen by the enum that newInstance stores in the arguments. onCreateView reads that kind, sets
 * the title and the target of the add button, builds the list and adapter, and starts loading the
 * filter options. Each list fetch sends mPage and the shared filterSortMap and delivers to
 * nextErrorListener, which resets the list on page 1 and updates paging, the empty view and the
 * add button. The filter and sort tabs write into filterSortMap and then start a pull refresh.
 * EventBus handlers, registered in onCreateView and unregistered in onDestroyView, refresh the
 * list, scroll it to the top, replace one row or toggle the add button.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.AddOrderActivity_new;
import com.zalsanor.ordermaster.activity.AddPriceActivity_new;
import com.zalsanor.ordermaster.activity.AddSampleActivity_new;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.DocumentActivity;
import com.zalsanor.ordermaster.activity.SearchActivity;
import com.zalsanor.ordermaster.adapter.DocumentaryAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.DocumentBean;
import com.zalsanor.ordermaster.entity.DocumentListBean;
import com.zalsanor.ordermaster.entity.FilterEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.PaginateMetaEntity;
import com.zalsanor.ordermaster.entity.StageEntity;
import com.zalsanor.ordermaster.entity.TrackItemModel;
import com.zalsanor.ordermaster.event.OrderListEvent;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.event.RightChangeEvent;
import com.zalsanor.ordermaster.event.ScrollToTopEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.PullListFragmentHandler;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.expand.TwoLevelFilterView;
import com.zalsanor.ordermaster.view.expand.ViewFilter;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 跟单列表，有报价单，打样单，订单
 */
public class DocumentaryFragment extends BaseListFragment {
    /**
     * Assigned by DocumentaryFragment_ViewBinding from R.id.pull_list_view during
     * ButterKnife.bind; it is package-private because that class writes the field directly, as it
     * also does for topBarView and expandTabView.
     */
    PullToRefreshListView listView;

    TopBarView topBarView;
    ExpandTabView expandTabView;
    /**
     * Created in initListView; it is the target for the PULL_TO_REFRESH_COMPLETE and
     * PULL_DOWN_TO_REFRESH messages and controls the empty view.
     */
    private PullListFragmentHandler mHandler;

    private DocumentaryAdapter adapter;
    /**
     * Holds the query parameters sent with every getPrices, getSamples or getOrders call: the sort
     * choice under stageEntity.key and one entry per key from the two-level filter. Resetting the
     * filter replaces this map with a new instance instead of clearing it.
     */
    private Map<String, String> filterSortMap = new HashMap<String, String>();
    private List<ConditionFirstEntity> orderConditionEntity;//筛选条件
    private StageEntity stageEntity;//排序
    private SubscriberOnNextListener<HttpResult> nextJiajiListener;//加急
    private ViewFilter viewFilter;//排序
    private TwoLevelFilterView twoLevelFilterView;//多条件
    /**
     * Row index last reported by the adapter's selectIndex callback; -1 means no row, and the
     * RefreshTrackingEvent handler replaces a row only when this is 0 or more.
     */
    private int curSelectIndex = -1;
    private SubscriberOnNextListener<FilterEntity> nextListener;//多级筛选
    private SubscriberNextErrorListener<DocumentListBean> nextErrorListener;
    private String titleName;
    /**
     * Read from the arguments in onCreateView; if it matches none of PRICE, SAMPLE or ORDER, the
     * title stays null and requestDatas sends no request.
     */
    private DocumentActivity.DOCU_TYPE docu_type;

    /**
     * Stores the kind under "docu_emue", the key onCreateView reads back. Creating the fragment
     * through this method ensures getArguments() is set.
     */
    public static DocumentaryFragment newInstance(DocumentActivity.DOCU_TYPE type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("docu_emue", type);
        DocumentaryFragment fragment = new DocumentaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documentary, container, false);
        // Binding must come before any use of topBarView, expandTabView or listView below.
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; the @Subscribe methods receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
        docu_type = (DocumentActivity.DOCU_TYPE) getArguments().getSerializable("docu_emue");
        if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
            titleName = "报价单";
        } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
            titleName = "打样单";
        } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
            titleName = "订单";
        }
        // The title is set before initListView runs, because the adapter is constructed with
        // titleName.
        topBarView.setCenterTextView(titleName);
        // The right button opens the add screen that matches the kind. Its visibility is later
        // driven by can_new on page-1 results and by RightChangeEvent.
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
                    startActivity(new Intent(getActivity(), AddPriceActivity_new.class));
                } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
                    startActivity(new Intent(getActivity(), AddSampleActivity_new.class));
                } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
                    startActivity(new Intent(getActivity(), AddOrderActivity_new.class));
                }
            }
        });
        // initListView creates mHandler and the adapter, which the listeners below use;
        // initFiltrationCondition starts the request for the filter and sort options.
        initListView();
        initFiltrationCondition();
        // Shared result listener for requestDatas and for the reload after an urgent toggle, so
        // both paths get the same page-1 reset and paging logic.
        nextErrorListener = new SubscriberNextErrorListener<DocumentListBean>() {
            @Override
            public void onNext(DocumentListBean result) {
                if (result != null) {
                    // Page 1 is a fresh load: it clears the old rows, scrolls to the top and sets
                    // the add button from can_new. Later pages only add rows.
                    if (mPage == 1) {
                        adapter.clear();
                        listView.setSelection(0);
                        if (result.can_new) {
                            topBarView.setRightTextViewVisibility(View.VISIBLE);
                            topBarView.setRightEnabled();
                        } else {
                            topBarView.setRightTextViewVisibility(View.GONE);
                            topBarView.setRightDisabled();
                        }
                    }
                    PaginateMetaEntity pagination = result.paginate_meta;
                    // More pages remain while current_page is below total_pages: with total_pages
                    // 3 and current_page 2 the difference is 1, so loading continues; at
                    // current_page 3 it is 0 and scroll loading stops.
                    mIsMore = (pagination.total_pages - pagination.current_page) > 0;
                    adapter.setList(result.trackings, true);
                } else {
                    // A null result stops further paging but leaves the rows already shown.
                    mIsMore = false;
                }
                // Checked after the new rows are added, so an empty later page keeps the earlier
                // rows and hides the empty view.
                if (adapter.isEmpty()) {
                    mHandler.setEmptyViewVisible(View.VISIBLE);
                } else {
                    mHandler.setEmptyViewVisible(View.GONE);
                }
                hasLoadedOnce = true;
                // 通知列表请求完成
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }

            @Override
            public void onError() {
                // Shows the empty view even when rows are present, and still sends the completion
                // message so the refresh indicator stops.
                mHandler.setEmptyViewVisible(View.VISIBLE);
                mHandler.sendEmptyMessage(PULL_TO_REFRESH_COMPLETE);
            }
        };


        // Receives the server reply to the urgent-flag request made from the row dialog in
        // initListView.
        nextJiajiListener = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult result) {
                // Only code "0" triggers a reload. It reloads from page 1 with the current
                // filters so the urgent flag shows the new state.
                if (result.code.equals("0")) {
                    mPage = 1;
                    if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
                        // Same request as requestDatas; because mPage was just set to 1,
                        // nextErrorListener clears the list and reloads the first page.
                        TrackingsServiceImp.getInstance().getPrices(new ProgressSubscriber<>(nextErrorListener, getActivity()), mPage, filterSortMap);
                    } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
                        TrackingsServiceImp.getInstance().getSamples(new ProgressSubscriber<>(nextErrorListener, getActivity()), mPage, filterSortMap);
                    } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
                        TrackingsServiceImp.getInstance().getOrders(new ProgressSubscriber<>(nextErrorListener, getActivity()), mPage, filterSortMap);
                    }

                }
            }
        };
        return view;
    }

    /**
     * Invoked by the search icon click wired in DocumentaryFragment_ViewBinding; it passes
     * Search_Documentary plus a searchType of "price", "sample" or "order" that matches the kind.
     */
    public void search() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);

        intent.putExtra("type", SearchActivity.Search_Documentary);
        if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
            intent.putExtra("searchType", "price");
        } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
            intent.putExtra("searchType", "sample");
        } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
            intent.putExtra("searchType", "order");
        }
        startActivity(intent);
    }

    /**
     * 初始化跟单列表的一些参数
     */
    private void initListView() {
        mHandler = new PullListFragmentHandler(this, listView);
        mHandler.setEmptyViewContent("还没有跟单哦");
        // Pull-up loading is off and scroll loading is on, so later pages load when the list
        // scrolls to its end.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setDriverLine();
        adapter = new DocumentaryAdapter(getActivity(), titleName);
        listView.setAdapter(adapter);
        // Starts the first load through the pull-refresh path instead of calling requestDatas
        // directly.
        listView.doPullRefreshing(true, 50);
        adapter.setClickListener(new DocumentaryAdapter.BaseInfoClickListener() {
            @Override
            public void onClick(final DocumentBean entity, boolean isUrgent) {
                if (isUrgent) {
                    // Only rows with popedom set open the confirmation dialog; the dialog text
                    // asks to cancel or to set the urgent flag, depending on urgented.
                    if (entity.popedom) {
                        DialogUtils.showDialog(getActivity(), entity.urgented ? "请确认是否撤销该加急跟单" : "请确认是否将该跟单设置为加急跟单", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the opposite of the current flag: urgented true sends 0
                                // and false sends 1. The reply goes to nextJiajiListener.
                                TrackingsServiceImp.getInstance().addJiajiActionTrackings(new ProgressSubscriber<>(nextJiajiListener, getActivity()), entity.gid, entity.urgented?0:1);
                            }
                        }, "取消");
                    } else {
                        T.showShort(getActivity(), "你没有权限操作此功能哦~");
                    }
                } else {
                    // A row tap opens the detail screen with the row's gid and a back_name label
                    // that matches the kind.
                    Intent intent = new Intent(getActivity(), DocuBreifActivity.class);
                    intent.putExtra("gid", entity.gid);
                    if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
                        intent.putExtra("back_name", "报价单");
                    } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
                        intent.putExtra("back_name", "打样单");
                    } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
                        intent.putExtra("back_name", "订单");
                    }
                    startActivity(intent);
                }

            }

            @Override
            public void selectIndex(int index, DocumentBean entity) {
                // Remembered so that a later RefreshTrackingEvent knows which row to replace.
                curSelectIndex = index;

            }
        });
    }


    /**
     * 初始化选择框的逻辑,初始化过滤的条件
     */
    private void initFiltrationCondition() {
        nextListener = new SubscriberOnNextListener<FilterEntity>() {

            @Override
            public void onNext(FilterEntity result) {
                // One FilterEntity carries options for all three kinds; only the condition list
                // and sort entity for this fragment's kind are kept.
                if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
                    orderConditionEntity = result.condition_price;
                    stageEntity = result.sort_price;
                } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
                    orderConditionEntity = result.condition_sample;
                    stageEntity = result.sort_sample;
                } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
                    orderConditionEntity = result.condition_order;
                    stageEntity = result.sort_order;
                }
                showFilterExpandTabView();
            }
        };
        // NoProgressSubscriber loads the options without a progress dialog. The tabs are built
        // only when the reply arrives.
        TrackingsServiceImp.getInstance().searchParameters(new NoProgressSubscriber<FilterEntity>(nextListener, getActivity()));
    }


    private void showFilterExpandTabView() {
        //init left ExpandTabView标签的值
        List<View> mViewArray = new ArrayList<>();


        ArrayList<String> mTextArray = new ArrayList<String>();
        // Default sort tab index, used when no sort tab is built below.
        int sortIndex = 1;
        // The filter tab is added only when conditions exist. Its tag 0 matches the tab index that
        // twoFilterSelectListener colours.
        if (orderConditionEntity != null && orderConditionEntity.size() > 0) {
            //init 筛选标签的值
            mTextArray.add("筛选");
            twoLevelFilterView = new TwoLevelFilterView(getActivity());
            twoLevelFilterView.setTag(0);
            twoLevelFilterView.setOnViewSelectListener(twoFilterSelectListener);
            twoLevelFilterView.setListData(orderConditionEntity);
            mViewArray.add(twoLevelFilterView);
        }


        if (stageEntity.value!=null&&!stageEntity.value.isEmpty()) {
            //init the sort的标签的值
            mTextArray.add("排序");
            viewFilter = new ViewFilter(getActivity());
            // The sort tab's index is the number of tabs already added: 1 after a filter tab, 0
            // without one. The tag carries it to filterSelectListener.
            sortIndex = mViewArray.size();
            viewFilter.setTag(sortIndex);
            viewFilter.setOnSelectListener(filterSelectListener);
            viewFilter.setListData(stageEntity.value);
            mViewArray.add(viewFilter);
        }


        expandTabView.setExpandValue(mTextArray, mViewArray);

        // The sort tab gets the highlight colour and arrow from the start.
        expandTabView.setFilterColor(R.color.main_tone, sortIndex);
        expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, sortIndex);
    }

    /**
     * Called for refreshes and scroll loads with the inherited mPage. It sends the current
     * filterSortMap, and results go to nextErrorListener.
     */
    @Override
    public void requestDatas() {
        if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
            TrackingsServiceImp.getInstance().getPrices(new ProgressSubscriber<>(nextErrorListener, getActivity()), mPage, filterSortMap);
        } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
            TrackingsServiceImp.getInstance().getSamples(new ProgressSubscriber<>(nextErrorListener, getActivity()), mPage, filterSortMap);
        } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
            TrackingsServiceImp.getInstance().getOrders(new ProgressSubscriber<>(nextErrorListener, getActivity()), mPage, filterSortMap);
        }
    }

    /**
     * 回调方法，获取排序选择的结果
     */
    private ViewFilter.OnSelectListener filterSelectListener = new ViewFilter.OnSelectListener() {

        @Override
        public void getValue(ViewFilter filter, ConditionLastEntity item) {
            // filter.getTag() is the sort tab index set in showFilterExpandTabView, so the chosen
            // label replaces that tab's text.
            expandTabView.setFilterText(item.label, filter.getTag());
            expandTabView.onPressBack();
            // A single sort entry is kept under stageEntity.key; a new choice overwrites the
            // previous one.
            filterSortMap.put(stageEntity.key, item.value);
            // After a filter change, an empty list reads as no matching results instead of the
            // initial no-trackings text; the refresh starts again from the top.
            mHandler.setEmptyViewContent("没有匹配的结果");
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
        }
    };

    /**
     * 回调方法，获取多级筛选的结果
     */
    private TwoLevelFilterView.OnViewSelectListener twoFilterSelectListener = new TwoLevelFilterView.OnViewSelectListener() {
        @Override
        public void getValue(Map<String, ConditionLastEntity> valueShow) {
            expandTabView.onPressBack();
            boolean choosed = false;//标记位
            int tempTag = 0;
            // Every selected key is copied into the map, including "all" values, but only a value
            // other than "all" marks the tab as filtered. For example, {a:"all", b:"2"} sends both
            // entries and sets choosed to true.
            if (valueShow != null && valueShow.size() > 0) {
                for (String k : valueShow.keySet()) {
                    String v = valueShow.get(k).value;
                    filterSortMap.put(k, v);
                    if (!v.equals("all")) {
                        choosed = true;
                    }
                }
            } else {
                // An empty selection drops every filter entry but keeps the current sort value, if
                // one exists, in a fresh map.
                if (filterSortMap.containsKey(stageEntity.key)) {
                    String orderValue = filterSortMap.get(stageEntity.key);
                    filterSortMap = new HashMap<>();
                    filterSortMap.put(stageEntity.key, orderValue);
                } else {
                    filterSortMap = new HashMap<>();
                }
            }

            // tempTag is 0, the filter tab's tag. Highlighted colours mean at least one real
            // filter is active; black and the default arrow mean none is.
            if (choosed) {
                //经过筛选，变颜色
                expandTabView.setFilterColor(R.color.main_tone, tempTag);
                expandTabView.setFilterArrow(R.mipmap.arrow_down_orange, tempTag);
            } else {
                //未经过筛选，变回颜色
                expandTabView.setFilterColor(R.color.black, tempTag);
                expandTabView.setFilterArrow(R.drawable.expand_tab_selector, tempTag);
            }
            mHandler.setEmptyViewContent("没有匹配的结果");
            listView.setSelection(0);
            listView.doPullRefreshing(true, 50);
        }
    };

    @Subscribe
    public void onEvent(OrderListEvent event) {
        if (event == null)
            return;
        if (event.isRefresh()) {
            mIsMore = false;
            // 触发列表重新刷新
            mHandler.sendEmptyMessage(PULL_DOWN_TO_REFRESH);
        }
    }

    @Subscribe
    public void onEvent(ScrollToTopEvent event) {
        if (event == null)
            return;
        if (event.isScroll()) {
            if (event.getType() == ScrollToTopEvent.TO_TOP) {
                listView.setSelection(0);
            }
        }


    }

    @Subscribe
    public void onEvent(RefreshTrackingEvent event) {
        if(event.gid==null){
            return;
        }
        TrackingsServiceImp.getInstance().getTrackingByGid(new ProgressSubscriber<>(new SubscriberOnNextListener<TrackItemModel<DocumentBean>>() {
            @Override
            public void onNext(TrackItemModel<DocumentBean> result) {
                if (curSelectIndex >= 0) {
                    if (docu_type == DocumentActivity.DOCU_TYPE.PRICE) {
                        adapter.getData().set(curSelectIndex, result.price);
                    } else if (docu_type == DocumentActivity.DOCU_TYPE.SAMPLE) {
                        adapter.getData().set(curSelectIndex, result.sample);
                    } else if (docu_type == DocumentActivity.DOCU_TYPE.ORDER) {
                        adapter.getData().set(curSelectIndex, result.order);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, getActivity()), event.gid);
    }

    @Subscribe
    public void onEvent(RefreshDataEvent event) {
        if (event.isRefresh()) {
            mPage = 1;
            requestDatas();
        }
    }

    @Subscribe
    public void onEvent(RightChangeEvent event) {
        if (event == null)
            return;
        if (event.isFresh()) {
            if(AppConfig.createOrderPopedom.equals("1")){
                topBarView.setRightTextViewVisibility(View.VISIBLE);
                topBarView.setRightEnabled();
            }else{
                topBarView.setRightTextViewVisibility(View.GONE);
                topBarView.setRightDisabled();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
