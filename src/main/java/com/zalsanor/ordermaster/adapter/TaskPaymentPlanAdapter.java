/*
 * Shows payment plan rows, each with the model's amount and plan_amount text from
 * PaymentPlanModel. An update button appears only for models whose popedom is 1. Tapping it hands
 * that model to the UpdatePlanCallback registered through setCallback.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.model.PaymentPlanModel;
import com.zalsanor.ordermaster.view.ViewHolder;

public class TaskPaymentPlanAdapter extends TAdapter<PaymentPlanModel> {

    public TaskPaymentPlanAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_task_payment_plan, parent, false);
        }

        final TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        final TextView tv_plan_amount = ViewHolder.get(convertView, R.id.tv_plan_amount);
        final TextView tv_update = ViewHolder.get(convertView, R.id.tv_update);

        final PaymentPlanModel model = mList.get(position);

        // A null model leaves the recycled row's text and button as they were.
        if (model != null) {
            tv_amount.setText(model.amount);
            tv_plan_amount.setText(model.plan_amount);

            // popedom is compared as an integer here, while the record adapters compare it to the
            // string "1".
            if (model.popedom == 1) {
                tv_update.setVisibility(View.VISIBLE);
                tv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onUpdate(model);
                        }
                    }
                });
            } else {
                tv_update.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Read at click time, so a callback set after rows are bound still receives taps. While it is
     * null, taps are ignored.
     */
    private UpdatePlanCallback callback;

    public void setCallback(UpdatePlanCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller to react to a tap on a row's update button, receiving that row's
     * model.
     */
    public interface UpdatePlanCallback {
        void onUpdate(PaymentPlanModel model);
    }
}
