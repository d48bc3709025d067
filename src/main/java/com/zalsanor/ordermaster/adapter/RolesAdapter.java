/*
 * Lists roles with a check mark on each selected one. The role whose name equals one fixed string
 * always shows as checked in black text. Other roles are checked and accent-colored when is_choose
 * is "1", and unchecked otherwise. The last row's divider runs full width.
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
import com.zalsanor.ordermaster.entity.RoleValueEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class RolesAdapter extends TAdapter<RoleValueEntity> {
    public RolesAdapter(Context context, String isSupperAdmin) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_roles, parent, false);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        LineView line = ViewHolder.get(convertView, R.id.line);
        RoleValueEntity role = mList.get(position);
        if (role != null) {
            tv_name.setText(role.name);
            // This name test comes first, so that role shows the check in black whatever its
            // is_choose value.
            if(role.name.equals("超级管理员")){
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
                iv_selected.setImageResource(R.mipmap.check_mark1);
            }else if (role.is_choose.equals("1")) {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                iv_selected.setImageResource(R.mipmap.check_mark1);
            } else {
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
                iv_selected.setImageResource(R.mipmap.uncheck_mark1);
            }
            // With three roles, position 2 gets padding 0 and positions 0 and 1 get 16.
            if (position == mList.size() - 1)
                line.setPaddingLeft(0);
            else
                line.setPaddingLeft(16);
        }
        return convertView;
    }
}
