/*
 * Shows product parent types as an accordion: a row can expand a nested list of its child types,
 * and only the parent whose id equals groupParentId is open. Tapping a row toggles that id and
 * redraws the whole list. Tapping a child posts the parent, the child and a finish event on the
 * default EventBus. setGroupParentId and setGroupId seed the open parent and the child id used by
 * nested lists before drawing.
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
import com.zalsanor.ordermaster.entity.ProductChildTypeEntity;
import com.zalsanor.ordermaster.entity.ProductParentTypeEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductTypeAdapter extends TAdapter<ProductParentTypeEntity> {
    /**
     * Id of the expanded parent group; an empty string or null leaves every row collapsed.
     */
    private String groupParentId;
    /**
     * Child group id handed to each nested ChildTypeAdapter built when a parent expands.
     */
    private String groupId;

    public ProductTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's defaults and gets its own nested list and listeners.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_product_type, parent, false);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        final ImageView iv_arrow = ViewHolder.get(convertView, R.id.iv_arrow);
        final LineView line1 = ViewHolder.get(convertView, R.id.line1);
        final ScrollListView listView = convertView.findViewById(R.id.list_view);
        final LineView line2 = ViewHolder.get(convertView, R.id.line2);
        final ProductParentTypeEntity parentTypeEntity = mList.get(position);
        if (parentTypeEntity != null) {
            tv_name.setText(parentTypeEntity.name);
            // The row expands only when its id matches groupParentId and it has at least one
            // child. String.equals returns false for a null argument, so an unset groupParentId
            // leaves every row collapsed.
            if (parentTypeEntity.parent_group_id.equals(groupParentId)&&parentTypeEntity.groups!=null&&parentTypeEntity.groups.size()>0) {
                iv_arrow.setImageResource(R.mipmap.arrow_up1);
                line1.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                List<ProductChildTypeEntity> groups=parentTypeEntity.groups;
                // Each expanded row gets a fresh child adapter carrying the current groupId.
                ChildTypeAdapter adapter=new ChildTypeAdapter(mContext,groupId);
                listView.setAdapter(adapter);
                if(groups!=null){
                    adapter.setList(groups);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ProductChildTypeEntity entity= (ProductChildTypeEntity) parent.getItemAtPosition(position);
                            // Three events are posted in this order: the parent captured from the
                            // enclosing row, the child taken from the tapped position, then a
                            // finish request.
                            EventBus.getDefault().post(parentTypeEntity);
                            EventBus.getDefault().post(entity);
                            EventBus.getDefault().post(new FinishActivityEvent(true));
                        }
                    });
                }
            } else {
                iv_arrow.setImageResource(R.mipmap.arrow_down1);
                line1.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
            // The last row's bottom divider gets no left padding; every other row is indented by
            // 16.
            if (position == mList.size() - 1)
                line2.setPaddingLeft(0);
            else
                line2.setPaddingLeft(16);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggles the open parent. With "a" open, tapping "a" sets the id to ""
                    // and collapses it; tapping "b" sets "b", which opens "b" and closes "a".
                    if(!parentTypeEntity.parent_group_id.equals(groupParentId)){
                        groupParentId=parentTypeEntity.parent_group_id;
                    }else{
                        groupParentId="";
                    }
                    // Every row is redrawn, so the previously open parent collapses and the new
                    // one expands.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Sets which parent is expanded; the change shows on the next redraw.
     */
    public void setGroupParentId(String value) {
        groupParentId = value;
    }

    /**
     * Sets the child id passed to nested adapters built after this call.
     */
    public void setGroupId(String value) {
        groupId = value;
    }
}
