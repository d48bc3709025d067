/*
 * Lists production tasks and marks a single selected one with accent-colored text and a visible
 * check icon. The selection is the task passed to setEntity; when none has been set, the row whose
 * id is "-1" is shown as selected instead.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 相关生产环节
 */

public class RelatedTasksAdapter extends TAdapter<ProgressTaskEntity> {
    /**
     * The chosen task, matched to rows by progress_task_id; null means no choice has been set.
     */
    private ProgressTaskEntity entity;

    public RelatedTasksAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_task_assign, parent, false);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        final ProgressTaskEntity mEntity = mList.get(position);
        if (mEntity != null) {
            tv_name.setText(mEntity.name);
            // There are three cases. The row matching the chosen task is highlighted; with no
            // chosen task, the "-1" row is highlighted; otherwise the row is reset to black with
            // the icon hidden, which clears styling left on recycled views.
            if (entity!=null&&entity.progress_task_id.equals(mEntity.progress_task_id)) {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                iv_selected.setVisibility(View.VISIBLE);
            }else if(entity==null&&mEntity.progress_task_id.equals("-1")){
                tv_name.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                iv_selected.setVisibility(View.VISIBLE);
            }else{
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
                iv_selected.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * This does not redraw; rows pick up the new choice the next time they are drawn.
     */
    public void setEntity(ProgressTaskEntity entity) {
        this.entity = entity;
    }
}
