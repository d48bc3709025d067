/*
 * Lists production schedule records from ProduceScheduleEntity; each row shows the product name,
 * the quantity prefixed with "X ", the date and a delete icon. The icon appears and is wired only
 * when popedom is the string "1". A tap passes the entity to the DeleteRecordLinstener given
 * through setListener. The row pattern matches TaskPaymentScheduleRecordAdapter, with its own
 * listener interface and layout.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ProduceScheduleEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskProduceScheduleRecordAdapter extends TAdapter<ProduceScheduleEntity> {

    /**
     * Checked at tap time; while it is null, taps on the delete icon are ignored.
     */
    private DeleteRecordLinstener listener;

    public TaskProduceScheduleRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_task_produce_schedule_record, parent, false);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        ImageView iv_delete = ViewHolder.get(convertView, R.id.iv_delete);

        final ProduceScheduleEntity entity = mList.get(position);

        // A null entity skips binding, so the recycled row keeps its earlier contents.
        if (entity != null) {
            tv_name.setText(entity.product_name);
            // The quantity follows "X ", e.g. quantity 5 gives "X 5".
            tv_count.setText("X " + entity.quantity);
            tv_time.setText(entity.date);

            // Emptiness is tested before equals, so a null popedom never throws. Any value other
            // than "1" hides the icon.
            if (!StringUtils.strIsEmpty(entity.popedom) && entity.popedom.equals("1")) {
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelete(entity);
                        }
                    }
                });
            } else {
                iv_delete.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setListener(DeleteRecordLinstener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to handle a tapped delete icon for the row's entity.
     */
    public interface DeleteRecordLinstener {
        void onDelete(ProduceScheduleEntity entity);
    }
}
