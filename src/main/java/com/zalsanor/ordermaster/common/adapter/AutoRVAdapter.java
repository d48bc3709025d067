package com.zalsanor.ordermaster.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller owns: the adapter keeps that very list, so the
 * caller changes it in place and calls notifyDataSetChanged. Subclasses name the row layout and
 * bind rows through ViewHolder.get.
 */
public abstract class AutoRVAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected List<T> list;
    protected OnRVItemClickListener<T> rvItemClickListener;

    public AutoRVAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setRvItemClickListener(OnRVItemClickListener<T> rvItemClickListener) {
        this.rvItemClickListener = rvItemClickListener;
    }

    /**
     * Layout resource of a row of the given view type.
     */
    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public abstract void onBindViewHolder(ViewHolder holder, int position);
}
