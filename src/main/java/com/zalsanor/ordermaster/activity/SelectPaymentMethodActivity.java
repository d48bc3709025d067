/*
 * Shows the payment methods passed in the settlementTypeList extra and hands the tapped one to
 * subscribers of the default EventBus as a PaymentMethodEvent, then closes. listView is assigned
 * by SelectPaymentMethodActivity_ViewBinding, and the paymentMethod extra goes to the adapter as
 * the current choice.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.CustomFieldsAdapter;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.event.PaymentMethodEvent;
import com.zalsanor.ordermaster.view.ScrollListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPaymentMethodActivity extends BaseActivity {
    ScrollListView listView;
    private List<ConditionLastEntity> settlementTypeList;
    private CustomFieldsAdapter adapter;//付款方式的adapter
    private ConditionLastEntity paymentMethod;


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_payment_method);
    }

    @Override
    public void init() {
        // Both extras are read as Serializable and cast without a check; either is null when it is
        // absent from the intent.
        settlementTypeList = (List<ConditionLastEntity>) getIntent().getSerializableExtra("settlementTypeList");
        paymentMethod = (ConditionLastEntity) getIntent().getSerializableExtra("paymentMethod");
        adapter = new CustomFieldsAdapter(this);
        adapter.setCustomFieldsEntity(paymentMethod);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local shadows the field, so the field keeps the value that came in the
                // intent.
                ConditionLastEntity paymentMethod = (ConditionLastEntity) parent.getItemAtPosition(position);
                EventBus.getDefault().post(new PaymentMethodEvent(paymentMethod));
                finish();
            }
        });
        // Without the settlementTypeList extra, the adapter is never given a list.
        if (settlementTypeList != null) {
            adapter.setList(settlementTypeList);
        }
    }
}
