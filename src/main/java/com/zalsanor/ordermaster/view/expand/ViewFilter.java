/*
 * Provides a single-list dropdown filter. It inflates a list, shows the options given to
 * setListData, and on a row click stores that option's label as the display text and passes the
 * view and the option to the listener. show and hide are empty, so the container handles
 * visibility.
 */
package com.zalsanor.ordermaster.view.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.FilterAdapter;
import com.zalsanor.ordermaster.adapter.FilterSortAdapter;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;

import java.util.List;

public class ViewFilter extends RelativeLayout implements ViewBaseAction {
    private ListView mListView;
    private FilterAdapter adapter;
    private List<ConditionLastEntity> listData;
    private String showText;
    private OnSelectListener mOnSelectListener;

    public ViewFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewFilter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sort, this, true);
        mListView = (ListView) findViewById(R.id.list_view);
        adapter = new FilterAdapter(context, R.mipmap.choose_item_right,
                R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14.0f);
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FilterSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // listData must be set before a click; position indexes the list last passed to
                // setListData, and a click with no list set throws.
                showText = listData.get(position).label;
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(ViewFilter.this, listData.get(position));
                }
            }
        });
    }

    /**
     * The null check only matters if this runs before init, since the constructors set adapter.
     */
    public void setSelectLabel(String label) {
        if (adapter != null) {
            adapter.setHistoryLabel(label);
        }
    }

    /**
     * Keeps the caller's list reference, which getListData returns, and moves the selection back
     * to the first row.
     */
    public void setListData(List<ConditionLastEntity> datas) {
        listData = datas;
        if (adapter != null) {
            adapter.setList(listData);
            adapter.setSelectedPositionNoNotify(0);
        }
    }

    public List<ConditionLastEntity> getListData() {
        return listData;
    }

    public FilterAdapter getAdapter() {
        return adapter;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Stays null until the first row click, and setListData does not reset it.
     */
    public String getShowText() {
        return showText;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    /**
     * The view itself is passed in so that one listener can serve several ViewFilter instances.
     */
    public interface OnSelectListener {
        void getValue(ViewFilter dropMenuView, ConditionLastEntity selectBean);
    }

}
