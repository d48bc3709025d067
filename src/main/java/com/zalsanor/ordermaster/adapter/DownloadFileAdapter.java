/*
 * Lists downloaded files with a type icon, the name and the last-modified time, and supports a
 * selection mode for deleting them. checkedMap holds the selected files: in edit mode a row tap
 * toggles a file in it, and outside edit mode the tap opens the file. When the selection grows to
 * cover every listed file, or shrinks from that state, a DownloadFileEvent carrying true or false
 * is posted on the default EventBus, so a select-all control elsewhere can follow. deleteFiles
 * removes the checked files from the list and from disk and returns how many remain.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.event.DownloadFileEvent;
import com.zalsanor.ordermaster.utils.DateUtil;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DownloadFileAdapter extends TAdapter<File> {

    /**
     * Values are only ever true; unchecking removes the key, so the map's size equals the number
     * of selected files.
     */
    private Map<File, Boolean> checkedMap = new HashMap<>();
    private boolean isEditModel;

    public DownloadFileAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_download_file, parent, false);
        }
        final ImageView selectedView = (ImageView) ViewHolder.get(convertView, R.id.iv_selected);
        ImageView pic = (ImageView) ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
        LineView line = (LineView) ViewHolder.get(convertView, R.id.line);

        final File file = mList.get(position);
        if (file != null) {
            pic.setImageResource(FileUtils.getDefaultResoureByPath(file.getAbsolutePath()));
            tv_name.setText(file.getName());
            // Shows the file's last-modified time as year-month-day and 24-hour time.
            tv_time.setText(DateUtil.DateToString(new Date(file.lastModified()), "yyyy-MM-dd HH:mm:ss"));
            if (isEditModel) {
                selectedView.setVisibility(View.VISIBLE);
                // A missing key unboxes safely here and counts as unchecked.
                Boolean isChecked = checkedMap.get(file);
                if (isChecked != null && isChecked) {
                    selectedView.setImageResource(R.mipmap.check_mark1);
                } else {
                    selectedView.setImageResource(R.mipmap.check_mark_default1);
                }
            } else {
                selectedView.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditModel) {//编辑模式
                        Boolean isChecked = checkedMap.get(file);
                        if (isChecked != null && isChecked) {
                            // Tested before removal: with 4 files all checked, size 4 equals 4 and
                            // false is posted, then the removal leaves 3.
                            if (checkedMap.size() == mList.size()) {
                               EventBus.getDefault().post(new DownloadFileEvent(false));
                            }
                            selectedView.setImageResource(R.mipmap.check_mark_default1);
                            checkedMap.remove(file);
                        } else {
                            selectedView.setImageResource(R.mipmap.check_mark1);
                            checkedMap.put(file, true);
                            // Tested after adding: checking the third of 3 files makes size 3 and
                            // posts true.
                            if (checkedMap.size() == mList.size()) {
                                EventBus.getDefault().post(new DownloadFileEvent(true));
                            }
                        }
                    } else {
                        // The file is opened again by looking its name up through FileUtils rather
                        // than by this File object.
                        FileUtils.openFile(mContext,FileUtils.getFileByFileName(file.getName()));
                    }
                }
            });

        } else {
            // A null entry shows the failure icon and blank text, and keeps whatever click
            // listener the recycled view had.
            pic.setImageResource(R.mipmap.load_failure);
            tv_name.setText("");
            tv_time.setText("");
        }

        // The last row's divider runs full width; the others are inset by 16.
        if (position == mList.size() - 1) {
            line.setPaddingLeft(0);
        } else {
            line.setPaddingLeft(16);
        }

        return convertView;
    }

    public void setIsEditModel(boolean isEditModel) {
        this.isEditModel = isEditModel;
        // Rebinding every row shows or hides the check marks to match the new mode.
        notifyDataSetChanged();
    }

    /**
     * Marks every listed file checked without posting a DownloadFileEvent.
     */
    public void checkAll() {
        if (mList != null && mList.size() > 0) {
            for (File file : mList) {
                checkedMap.put(file, true);
                notifyDataSetChanged();
            }
        }
    }

    public void cancelCheckAll() {
        if (checkedMap != null) {
            checkedMap.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes each checked file from the list and calls delete on it, then clears the selection.
     * With 5 files and 2 checked it returns 3; an empty or null list returns 0.
     */
    public int deleteFiles() {
        if (checkedMap != null && checkedMap.size() > 0) {
            Set<File> set = checkedMap.keySet();
            for (File file : set) {
                mList.remove(file);
                file.delete();
            }
            checkedMap.clear();
        }
        notifyDataSetChanged();
        if (mList != null && mList.size() > 0)
            return mList.size();
        else
            return 0;
    }

    /**
     * True when at least one file is selected for deletion.
     */
    public boolean hasDeleteFile(){
        return checkedMap != null && checkedMap.size() > 0;
    }
}
