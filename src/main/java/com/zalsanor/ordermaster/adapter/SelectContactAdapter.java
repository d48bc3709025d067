/*
 * Lists contacts with their phone, mobile and delivery address and marks the one matching the
 * contact passed to setContactEntity. Matching is by contact_id, so a different object with the
 * same id still shows as selected. For non-null entries the check is set visible or gone on every
 * draw, so recycled rows keep no stale mark.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationDisplayView;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class SelectContactAdapter extends TAdapter<ContactEntity> {
    private ContactEntity contactEntity;

    public SelectContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_contact, parent, false);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        InformationDisplayView idv_telphone = ViewHolder.get(convertView, R.id.idv_telphone);
        InformationDisplayView idv_phone = ViewHolder.get(convertView, R.id.idv_phone);
        InformationDisplayView idv_address = ViewHolder.get(convertView, R.id.idv_address);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        final ContactEntity mEntity = mList.get(position);
        if (mEntity != null) {
            tv_name.setText(mEntity.name);
            // idv_telphone shows the phone field and idv_phone shows the mobile field.
            idv_telphone.setContent(mEntity.phone);
            idv_phone.setContent(mEntity.mobile);
            idv_address.setContent(mEntity.delivery_address);
            // With no contact set, every row's check is hidden.
            if(mEntity!=null&&contactEntity!=null&&mEntity.contact_id.equals(contactEntity.contact_id)){
                iv_selected.setVisibility(View.VISIBLE);
            }else{
                iv_selected.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * This does not redraw; rows reflect the new contact when they are next drawn.
     */
    public void setContactEntity(ContactEntity contactEntity) {
        this.contactEntity = contactEntity;
    }
}
