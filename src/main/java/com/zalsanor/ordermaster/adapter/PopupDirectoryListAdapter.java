/*
 * Supplies one list row per photo directory, reusing convertView and fetching child views through
 * ViewHolder.get. Each row loads its cover through the caller's Glide RequestManager and shows the
 * photo count with the 张 suffix. It compares the directory name with selectedDirName to place the
 * check mark. setSelectedDirName is the only member that triggers a redraw.
 */
package com.zalsanor.ordermaster.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.PhotoDirectory;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.io.File;
import java.util.List;

/**
 * Rows of the photo picker's directory popup: cover, name, photo count, and a mark on the
 * selected directory (the first one until setSelectedDirName). The directory list is the caller's
 * and is read live.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {

    private RequestManager glide;
    private List<PhotoDirectory> directories;
    /**
     * Null until set, and while null, position 0 counts as selected.
     */
    private String selectedDirName;

    public PopupDirectoryListAdapter(RequestManager glide, List<PhotoDirectory> directories) {
        this.glide = glide;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the old row's views are
        // refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_directory, parent, false);
        }
        ImageView coverView = ViewHolder.get(convertView, R.id.iv_image);
        TextView nameView = ViewHolder.get(convertView, R.id.tv_name);
        TextView countView = ViewHolder.get(convertView, R.id.tv_count);
        ImageView selectedView = ViewHolder.get(convertView, R.id.iv_selected);
        PhotoDirectory directory = getItem(position);
        // Without a cover path, a fixed no-picture image is shown instead of a Glide load.
        if (directory.getCoverPath() != null) {
            glide.load(new File(directory.getCoverPath()))
                    .centerCrop()
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.load_failure)
                    .into(coverView);
        } else {
            coverView.setImageResource(R.mipmap.default_no_picture);
        }
        nameView.setText(directory.getName());
        countView.setText(directory.getPhotos().size() + "张");
        // Directories are matched by name, so two with the same name would both be marked; with
        // selectedDirName null, only row 0 is marked.
        boolean selected = selectedDirName == null ? position == 0 : TextUtils.equals(selectedDirName, directory.getName());
        selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Marks the directory of that name and redraws.
     */
    public void setSelectedDirName(String selectedDirName) {
        this.selectedDirName = selectedDirName;
        notifyDataSetChanged();
    }
}
