/*
 * Renders a list of roles, each with a name, a tick when chosen, and a nested list of that role's
 * values, and collects the chosen entries in two public fields for the calling screen. getView
 * marks a role whose is_choose is "1" in the main tone and records it in selectedRoleBean. When
 * the adapter is expanded, or the third role is chosen, it shows a RolesAdapter for the role's
 * values and adds each value already marked "1" to selectedRoleValueBeans. Tapping a value flips
 * its is_choose between "0" and "1" and adds it to or removes it from that same list. Both fields
 * are filled while rows are drawn, so their contents reflect only the rows rendered so far.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.RoleEntity;
import com.zalsanor.ordermaster.entity.RoleValueEntity;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 看权限
 */
public class EditLookRightAdapter extends TAdapter<RoleEntity> {

    private boolean isExpand;// 是否展开
    /**
     * Holds the last role drawn with is_choose "1"; it stays null until such a row is rendered and
     * is not cleared when a role is later unmarked.
     */
    public RoleEntity selectedRoleBean = null;
    /**
     * Shared by every row; values are added here both while rows are drawn and when they are
     * tapped.
     */
    public List<RoleValueEntity> selectedRoleValueBeans = new ArrayList<RoleValueEntity>();

    public String current_role;
    public EditLookRightAdapter(Context context) {
        super(context);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_edit_look_right, parent, false);
        }
        final TextView mTvName = ViewHolder.get(convertView, R.id.tv_name);
        final ImageView mIvSelected = ViewHolder.get(convertView,
                R.id.iv_selected);
        final LineView mLine1 = ViewHolder.get(convertView, R.id.line1);
        final ScrollListView mListView = (ScrollListView) convertView.findViewById(R.id.list_view);

        LineView mLine2 = ViewHolder.get(convertView, R.id.line2);
        final RoleEntity entity = mList.get(position);
        if (entity != null) {
            mTvName.setText(entity.label);
            // is_choose must be non-null, since equals is called on it directly; only the exact
            // text "1" counts as chosen.
            if (entity.is_choose.equals("1")) {
                selectedRoleBean = entity;
                mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.main_tone));
                mIvSelected.setVisibility(View.VISIBLE);
            } else {
                mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.black));
                mIvSelected.setVisibility(View.GONE);
            }
            // Needs at least three roles in mList, since index 2 is read for every row; when that
            // role is chosen, every row shows its values even if isExpand is false.
            if (isExpand || mList.get(2).is_choose.equals("1")) {
                mLine1.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                final List<RoleValueEntity> roleValueBeans = entity.value;
                // A new RolesAdapter is built on each bind; concatenating with "" turns a null
                // current_role into the text "null".
                final RolesAdapter rolesAdapter = new RolesAdapter(
                        mContext,current_role+"");
                mListView.setAdapter(rolesAdapter);
                if (roleValueBeans != null) {
                    for (RoleValueEntity roleValueEntity : roleValueBeans) {
                        // The contains check, judged by RoleValueEntity's equals, keeps a value
                        // from being added again each time the same row is redrawn.
                        if(roleValueEntity.is_choose.equals("1")
                                && !selectedRoleValueBeans.contains(roleValueEntity)){
                            selectedRoleValueBeans.add(roleValueEntity);
                        }
                    }
                    rolesAdapter.setList(roleValueBeans);
                    // 点击切换子项的选中状态
                    mListView
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int mPosition, long id) {
                                    // The item comes from the nested list's adapter, so it is
                                    // expected to be the entry at mPosition of roleValueBeans.
                                    RoleValueEntity entity=(RoleValueEntity) parent.getItemAtPosition(mPosition);
                                    // Any value other than "0" counts as chosen here, so it is
                                    // switched to "0" and removed from the selection.
                                    if(entity.is_choose.equals("0")){
                                        roleValueBeans.get(mPosition).is_choose="1";
                                        selectedRoleValueBeans.add(entity);
                                    }else{
                                        roleValueBeans.get(mPosition).is_choose="0";
                                        selectedRoleValueBeans.remove(entity);
                                    }
                                    // Passes the same list again so the nested adapter redraws the
                                    // changed tick.
                                    rolesAdapter.setList(roleValueBeans);
                                }
                            });
                }
            } else {
                mLine1.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
            // The last row's divider has no left inset so it spans the full row; every other
            // divider is inset by 16.
            if (position == mList.size() - 1) {
                mLine2.setPaddingLeft(0);
            } else {
                mLine2.setPaddingLeft(16);
            }
        }

        return convertView;
    }


    /**
     * Takes effect on the next getView calls; it does not refresh the list itself.
     */
    public void setIsExpand(boolean expand) {
        this.isExpand = expand;
    }

    public void setCurrent_role(String current_role) {
        this.current_role = current_role;
    }

    /**
     * Returns true at the first selected value whose role_id equals current_role, and false for an
     * empty selection; each role_id must be non-null.
     */
    private boolean hasCurrentRole(){
        boolean flag= false;
        for(RoleValueEntity entity:selectedRoleValueBeans){
            if(entity.role_id.equals(current_role)){
                flag=true;
                break;
            }else {
                flag=false;
            }
        }
        return flag;
    }
}
