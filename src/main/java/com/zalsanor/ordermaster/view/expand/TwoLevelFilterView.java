/*
 * Builds a two-pane filter panel: the left list shows condition groups, and the right list shows
 * the options of the group picked on the left. Picks on the right go into temporary maps keyed by
 * the group's key. Confirm merges them into the confirmed maps, or replaces those maps in single
 * mode, and passes the confirmed map to the listener. Reset rebuilds all state from the same group
 * list and reports the emptied temporary map. setListData must run before any click, resetListData
 * or clearTempData, because it creates the four maps and installs both click handlers.
 */
package com.zalsanor.ordermaster.view.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.FilterAdapter;
import com.zalsanor.ordermaster.adapter.FilterSortAdapter;
import com.zalsanor.ordermaster.adapter.FirstFilterAdapter;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TwoLevelFilterView extends RelativeLayout implements View.OnClickListener {

    @ViewInject(R.id.tv_reset)
    TextView resetTextView;
    @ViewInject(R.id.tv_confirm)
    TextView confirmTextView;

    @ViewInject(R.id.list_view1)
    ListView listView1;
    @ViewInject(R.id.list_view2)
    ListView listView2;

    private Context mContext;

    private FirstFilterAdapter firstFilterAdapter;
    private FilterAdapter filterAdapter;
    private List<ConditionFirstEntity> mOneValuesBeanList;
    private List<ConditionLastEntity> mTwoJsonList;
    private ConditionFirstEntity mOneObject;
    private ConditionLastEntity mTwoObject;
    //临时数据
    private Map<String, ConditionLastEntity> tempResultFilterJsonMap;
    /**
     * The two temporary maps hold picks not yet confirmed: group key to chosen option, and group
     * key to that option's row in the right list.
     */
    private Map<String, Integer> tempResultPositionMap;
    //选中数据集
    private Map<String, ConditionLastEntity> resultFilterJsonMap;
    /**
     * The confirmed counterparts of the temporary maps; they change only when confirm is clicked
     * while a listener is set, or when setListData recreates them.
     */
    private Map<String, Integer> resultPositionMap;
    /**
     * mOnePosition indexes mOneValuesBeanList and mSecondPosition indexes mTwoJsonList; both start
     * at 0 after setListData.
     */
    private int mOnePosition, mSecondPosition;
    private OnViewSelectListener mOnSelectListener;
    private boolean isSingle;

    public TwoLevelFilterView(Context context) {
        super(context);
        init(context);
    }

    public TwoLevelFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLevelFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_two_level, this, true);
        // Injection must follow inflation so the annotated fields find their views in the inflated
        // layout; otherwise listView1 would still be null on the next line.
        x.view().inject(this);
        firstFilterAdapter = new FirstFilterAdapter(mContext);
        listView1.setAdapter(firstFilterAdapter);
        filterAdapter = new FilterAdapter(mContext, R.mipmap.choose_item_right,
                R.drawable.choose_eara_item_selector);
        listView2.setAdapter(filterAdapter);
        resetTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    /**
     * Discards every temporary and confirmed pick and shows group 0, so calling it again (as reset
     * does) starts from scratch; an empty list makes get(0) throw.
     */
    public void setListData(List<ConditionFirstEntity> data) {
        tempResultFilterJsonMap = new HashMap<>();
        tempResultPositionMap = new HashMap<>();
        resultFilterJsonMap = new HashMap<>();
        resultPositionMap = new HashMap<>();
        mOnePosition = 0;
        mSecondPosition = 0;
        mOneValuesBeanList = data;
        mOneObject = mOneValuesBeanList.get(mOnePosition);
        mTwoJsonList = mOneObject.value;
        firstFilterAdapter.setList(mOneValuesBeanList);
        firstFilterAdapter.setTextSize(14.0f);
        firstFilterAdapter.setSelectedPositionNoNotify(mOnePosition);
        firstFilterAdapter.setOnItemClickListener(new FilterSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Switching groups points mTwoJsonList at the new group's options and then
                // restores its remembered row; row 0 is the fallback when the key has no saved
                // pick.
                mOnePosition = position;
                mOneObject = mOneValuesBeanList.get(position);
                mTwoJsonList = mOneObject.value;
                //刷新右侧内容数据
                filterAdapter.setList(mTwoJsonList);
                filterAdapter.setSelectedPositionNoNotify(0);
                if (isSingle) {
                    //单选时清除之前临时数据
                    clearTempData();
                }
                // The temp position is applied first, and the confirmed position below is used only
                // when there is none. So for the same key an unconfirmed pick wins over a confirmed one.
                Integer tempPosition = tempResultPositionMap.get(mOneObject.key);
                //数据回先从临时数据中捞取
                if (tempPosition != null) {
                    // Example: confirmed row 2, then row 3 picked without confirming; row 3 is
                    // shown.
                    filterAdapter.setSelectedPositionNoNotify(tempPosition);
                }
                Integer lastPosition = resultPositionMap.get(mOneObject.key);
                //数据回先从选中数据中捞取
                if (tempPosition == null && lastPosition != null) {
                    filterAdapter.setSelectedPositionNoNotify(lastPosition);
                }
            }
        });

        filterAdapter.setList(mTwoJsonList);
        filterAdapter.setTextSize(14.0f);
        filterAdapter.setSelectedPositionNoNotify(mSecondPosition);
        filterAdapter.setOnItemClickListener(new FilterSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mSecondPosition = position;
                // mTwoJsonList always belongs to the group currently shown on the left, so
                // position indexes that group's options.
                mTwoObject = mTwoJsonList.get(mSecondPosition);
                if (isSingle) {
                    //单选时清除之前临时数据
                    clearTempData();
                }
                //保存临时数据
                tempResultFilterJsonMap.put(mOneObject.key, mTwoObject);
                tempResultPositionMap.put(mOneObject.key, mSecondPosition);
                // In single mode, the clear above leaves only this one pick in the temporary maps.
                if (isSingle) {
                    //单选时不标记左侧高亮
                    return;
                }
                //标记左边是否显示高亮
                if (!"all".equals(mTwoObject.value)) {
                    // An option whose value is "all" removes the group's highlight; any other
                    // value highlights it.
                    mOneValuesBeanList.get(mOnePosition).isHighLight = true;
                    firstFilterAdapter.notifyDataSetChanged();
                } else {
                    mOneValuesBeanList.get(mOnePosition).isHighLight = false;
                    firstFilterAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //通过选中数据 重置列表数据
    public void resetListData() {
        //保存高亮
        for (ConditionFirstEntity valuesBean : mOneValuesBeanList) {
            // Highlights are rebuilt only from confirmed rows, and a missing entry or row 0 counts
            // as no filter; unconfirmed picks lose their highlight but stay in the temporary maps.
            Integer lastPosition = resultPositionMap.get(valuesBean.key);
            if (lastPosition == null || lastPosition == 0) {
                valuesBean.isHighLight = false;
            } else {
                valuesBean.isHighLight = true;
            }
        }

        // Restores the right list to the confirmed row of the group now shown, or to row 0 if it
        // has none.
        Integer lastPosition = resultPositionMap.get(mOneObject.key);
        //数据回先从选中数据中捞取
        if (lastPosition != null) {
            filterAdapter.setSelectedPositionNoNotify(lastPosition);
        } else {
            filterAdapter.setSelectedPositionNoNotify(0);
        }
    }

    //清除之前临时数据，单选时用
    public void clearTempData() {
        tempResultFilterJsonMap.clear();
        tempResultPositionMap.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Without a listener, confirm does nothing at all, and temporary picks are not
                // merged.
                if (mOnSelectListener != null) {
                    // Single mode swaps in new confirmed maps so only the latest pick survives;
                    // otherwise putAll merges, and a new pick overwrites the same group key.
                    if (isSingle) {
                        //单选直接覆盖
                        resultFilterJsonMap = new HashMap<>();
                        resultPositionMap = new HashMap<>();
                    }
                    resultFilterJsonMap.putAll(tempResultFilterJsonMap);
                    resultPositionMap.putAll(tempResultPositionMap);

                    // The listener receives the live confirmed map, not a copy.
                    mOnSelectListener.getValue(resultFilterJsonMap);
                }
                break;
            case R.id.tv_reset:

                // setListData leaves isHighLight alone, so highlights are cleared here first.
                for (ConditionFirstEntity valuesBean : mOneValuesBeanList) {
                    valuesBean.isHighLight = false;
                }
                // setListData recreates the temporary maps, so the listener below always receives
                // an empty map.
                setListData(mOneValuesBeanList);
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(tempResultFilterJsonMap);
                }
                break;
        }
    }

    /**
     * Single mode keeps one pick at a time across all groups and skips left-side highlighting.
     */
    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void setOnViewSelectListener(OnViewSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Callback for the confirm and reset buttons.
     */
    public interface OnViewSelectListener {
        void getValue(Map<String, ConditionLastEntity> selectedMap);
    }
}
