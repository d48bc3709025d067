/*
 * Lists payment schedule records from PaymentScheduleEntity; each row shows the amount and date
 * plus a delete icon. The icon is shown and wired only when the entity's popedom string equals
 * "1". A tap then passes the entity to the DeleteRecordLinstener set through setListener. Rows
 * whose popedom is empty or any other value hide the icon.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.PaymentScheduleEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskPaymentScheduleRecordAdapter extends TAdapter<PaymentScheduleEntity> {
    /**
     * Looked up at click time, so it may be set before or after binding. While it is null, delete
     * taps do nothing.
     */
    private DeleteRecordLinstener listener;

    public TaskPaymentScheduleRecordAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_task_payment_schedule_record, parent, false);
        }

        TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        ImageView iv_delete = ViewHolder.get(convertView, R.id.iv_delete);

        final PaymentScheduleEntity entity = mList.get(position);

        // A null entity skips binding, leaving the recycled row's earlier contents.
        if (entity != null) {
            tv_amount.setText(entity.amount);
            tv_time.setText(entity.date);

            // The emptiness check comes first, so a null popedom never reaches equals. For
            // example, "1" shows the icon, while "0" or "" hides it.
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
     * Implemented by the owner to act on a tapped delete icon; it receives the row's entity.
     */
    public interface DeleteRecordLinstener {
        void onDelete(PaymentScheduleEntity entity);
    }
}
