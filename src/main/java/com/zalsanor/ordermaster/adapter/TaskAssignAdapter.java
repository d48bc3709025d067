/*
 * Renders team members as rows showing each member's name and, when present, a department line.
 * The member whose member_id equals the stored assignee id is drawn in the main tone with a
 * visible check, and all others are black with no check. The assignee id is set through
 * setAssignee_id, which does not redraw the list.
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
import com.zalsanor.ordermaster.entity.GainMembersEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskAssignAdapter extends TAdapter<GainMembersEntity> {

    /**
     * member_id of the current assignee; null marks no row.
     */
    private String assignee_id;

    public TaskAssignAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_common2, parent, false);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        LineView line = ViewHolder.get(convertView, R.id.line);
        GainMembersEntity bean = mList.get(position);

        if (bean != null) {
            tv_title.setText(bean.name);
            // The department line is hidden rather than left blank when StringUtils.strIsEmpty
            // reports it empty, so the row shrinks to the name alone.
            if (!StringUtils.strIsEmpty(bean.department_name)) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.department_name);
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // equals is called on the stored id, so a member with a null member_id simply does not
            // match.
            if (assignee_id != null && assignee_id.equals(bean.member_id)) {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                iv_selected.setVisibility(View.GONE);
            }

            // Divider inset: 0 on the last row, 16 on all others.
            if (position == mList.size() - 1) {
                line.setPaddingLeft(0);
            } else {
                line.setPaddingLeft(16);
            }
        }
        return convertView;
    }

    public void setAssignee_id(String assignee_id){
        this.assignee_id = assignee_id;
    }
}
