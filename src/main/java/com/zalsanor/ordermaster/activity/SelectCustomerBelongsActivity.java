/*
 * Offers a list of ConditionLastEntity options passed in the intent, marks the current one, and on
 * tap posts it wrapped in a CustomerBelongsEvent and closes. It only posts events and has no
 * @Subscribe handlers, so it never registers with EventBus.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.CustomFieldsAdapter;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.event.CustomerBelongsEvent;
import com.zalsanor.ordermaster.view.ScrollListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCustomerBelongsActivity extends BaseActivity {

    ScrollListView listView;
    private List<ConditionLastEntity> customerTypeList;
    private CustomFieldsAdapter adapter;
    private ConditionLastEntity customerBelongs;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_select_customer_attribution);
    }

    @Override
    public void init() {
        // If the customerTypeList extra is absent, the null check below leaves the list without
        // rows.
        customerTypeList = (List<ConditionLastEntity>) getIntent().getSerializableExtra("customerTypeList");
        customerBelongs = (ConditionLastEntity) getIntent().getSerializableExtra("customerBelongs");
        adapter = new CustomFieldsAdapter(this);
        // The current choice is given to the adapter before its rows are set; it is null when that
        // extra is absent.
        adapter.setCustomFieldsEntity(customerBelongs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConditionLastEntity customerAttribution = (ConditionLastEntity) parent.getItemAtPosition(position);
                // Subscribers receive the chosen item inside a CustomerBelongsEvent rather than as
                // the bare entity, unlike the other selection screens here.
                EventBus.getDefault().post(new CustomerBelongsEvent(customerAttribution));
                finish();
            }
        });
        if (customerTypeList != null) {
            adapter.setList(customerTypeList);
        }

    }
}
