/*
 * Lists members who can be reminded and marks each member who also appears in a separately
 * supplied selection list. Each row first resets to black text with the check hidden. It then
 * scans the selection for a matching member_id and highlights on the first hit. The selection list
 * is held by reference through setRemindMens and read on every draw.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.RemindMenEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.List;

public class RemindMensAdapter extends TAdapter<RemindMenEntity> {
    /**
     * The selected members. getView iterates this list on every row, so it has to be set before
     * the list is drawn.
     */
    private List<RemindMenEntity> remindMens;
    private RemindMenEntity menEntity;

    public RemindMensAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_task_assign, parent, false);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        RemindMenEntity mEntity = mList.get(position);
        if (mEntity != null) {
            tv_name.setText(mEntity.name);
            // Resetting before matching keeps a recycled view that showed a selected member from
            // keeping its highlight.
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
            iv_selected.setVisibility(View.GONE);
            // Each row does a linear scan, so a redraw of 20 rows against 5 selected members does
            // at most 100 comparisons. Null entries in the selection are skipped.
            for(RemindMenEntity remindMen:remindMens){
                if (remindMen!=null&&remindMen.member_id.equals(mEntity.member_id)) {
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                    iv_selected.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return convertView;
    }

    /**
     * Returns the same list object that was set, so changes the caller makes to it show on the
     * next redraw.
     */
    public List<RemindMenEntity> getRemindMens() {
        return remindMens;
    }

    public void setRemindMens(List<RemindMenEntity> remindMens) {
        this.remindMens = remindMens;
    }

    public RemindMenEntity getMenEntity() {
        return menEntity;
    }

    public void setMenEntity(RemindMenEntity menEntity) {
        this.menEntity = menEntity;
    }
}
