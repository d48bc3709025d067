/*
 * Fills a grid from a string array, one cell per entry, where "0" shows the grid_imit image and
 * any other value, including null, shows grid_checked. getItem and getItemId both return the
 * position, not the entry.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.ViewHolder;

public class GridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private String[] gridList;

    public GridAdapter(Context context, String[] mData) {
        this.mContext = context;
        this.gridList = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The array must be non-null, since its length is read directly.
        return gridList.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply layout params from the
            // item layout's root.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_locus_gridview, null);
        }
        final ImageView mImageViewGrid = (ImageView) ViewHolder.get(convertView,R.id.imageView_grid);
        // Calling equals on the literal sends a null entry to the checked branch instead of
        // failing.
        if ("0".equals(gridList[position])) {
            mImageViewGrid
                    .setBackgroundResource(R.mipmap.grid_imit);
        } else {
            mImageViewGrid
                    .setBackgroundResource(R.mipmap.grid_checked);
        }

        return convertView;
    }

}
