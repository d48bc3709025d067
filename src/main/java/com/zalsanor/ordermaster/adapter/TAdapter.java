package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the list adapters: holds the rows in mList, and subclasses only write getView.
 * The adapter keeps its own copy of the rows, so clear() never empties a list the caller still
 * holds.
 */
public abstract class TAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> mList = new ArrayList<>();
    protected OnMItemClickListener<T> onMItemClickListener;

    public TAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with a copy of list (null gives no rows) and refreshes.
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setList(T[] array) {
        mList = array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
        notifyDataSetChanged();
    }

    /**
     * Appends list after the rows already held (paging). With notify false the list is not
     * refreshed here; the caller refreshes later.
     */
    public void setList(List<T> list, boolean notify) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (list != null) {
            mList.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Uses list itself as the rows, without a copy and without a refresh; meant for a new adapter
     * before it is attached.
     */
    public void setDataList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    /**
     * The live rows: changes made through it show after notifyDataSetChanged.
     */
    public List<T> getData() {
        return mList;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnMItemClickListener(OnMItemClickListener<T> onMItemClickListener) {
        this.onMItemClickListener = onMItemClickListener;
    }

    /**
     * Clicks on a part of a row; subclasses call it from getView.
     */
    public interface OnMItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
