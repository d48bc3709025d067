/*
 * Form for creating a customer together with an optional first contact. init fetches the
 * customer-type and settlement-type options and preselects the first of each. Tapping the two
 * select rows opens picker screens that receive the lists and the current choice as extras, and
 * the new choice comes back as a CustomerBelongsEvent or PaymentMethodEvent on EventBus. Saving
 * validates the form, posts a field map to the customers service, and on success broadcasts a
 * finish event and the created customer before closing. The EventBus registration spans loadLayout
 * to onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;

import com.zalsanor.ordermaster.APIService.CustomersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.entity.SettlementEntity;
import com.zalsanor.ordermaster.event.CustomerBelongsEvent;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.event.PaymentMethodEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddCustomerActivity extends BaseActivity {

    TopBarView topBarView;
    InformationEditView customerNameView;
    InformationEditView customerAddressView;
    InformationSelectView customerBelongsView;
    InformationSelectView paymentMethodView;
    InformationEditView remarkView;
    InformationEditView contactView;
    InformationEditView dutyView;
    InformationEditView telphoneView;
    InformationEditView phoneView;
    InformationEditView emailView;
    InformationEditView faxView;
    InformationEditView receiveAddressView;

    /**
     * The current selections. They stay null until the settlement options arrive or a picker
     * reports a choice.
     */
    private ConditionLastEntity customerBelongs;
    private ConditionLastEntity paymentMethod;
    /**
     * Option lists from the settlement call, passed to the pickers as extras.
     */
    private List<ConditionLastEntity> customerTypeList;
    private List<ConditionLastEntity> settlementTypeList;
    private SubscriberOnNextListener<SettlementEntity> settlementListener;
    private SubscriberOnNextListener<CustomerEntity> saveListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_customer);
        // Registered here rather than in a resume callback, so picker events still arrive while
        // this screen sits behind the picker.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        settlementListener = new SubscriberOnNextListener<SettlementEntity>() {
            @Override
            public void onNext(SettlementEntity settlementEntity) {
                customerTypeList = settlementEntity.customer_type;
                settlementTypeList = settlementEntity.settlement_type;

                // A null or empty list leaves the selection null and the row's text unchanged; the
                // save then sends "" for that key.
                if (customerTypeList != null && customerTypeList.size() > 0) {
                    customerBelongs = settlementEntity.customer_type.get(0);
                    customerBelongsView.setContent(customerBelongs.label);
                }
                if (settlementTypeList != null && settlementTypeList.size() > 0) {
                    paymentMethod = settlementEntity.settlement_type.get(0);
                    paymentMethodView.setContent(paymentMethod.label);
                }
            }
        };
        CustomersServiceImp.getInstance().getSettlement(new ProgressSubscriber<SettlementEntity>(settlementListener,this));
        setListener();
    }

    /**
     * If pressed before the settlement call has answered, the list extra is null.
     */
    public void customerBelongs() {
        Intent intent = new Intent(AddCustomerActivity.this,SelectCustomerBelongsActivity.class);
        intent.putExtra("customerTypeList", (Serializable) customerTypeList);
        intent.putExtra("customerBelongs", customerBelongs);
        startActivity(intent);
    }

    public void paymentMethod() {
        Intent intent = new Intent(AddCustomerActivity.this,SelectPaymentMethodActivity.class);
        intent.putExtra("settlementTypeList", (Serializable) settlementTypeList);
        intent.putExtra("paymentMethod", paymentMethod);
        startActivity(intent);
    }

    public void setListener() {
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // First the customer name is required. Then, if any of duty, telephone, mobile,
                // email, fax or delivery address is filled, a contact name is required too: for
                // example, fax filled with contact empty shows the contact prompt, but an entirely
                // empty contact section passes.
                if (StringUtils.strIsEmpty(customerNameView.getValue())) {
                    T.showShort(AddCustomerActivity.this,"请输入客户名称");
                } else if (!(StringUtils.strIsEmpty(dutyView.getValue()) && StringUtils.strIsEmpty(telphoneView.getValue())
                        && StringUtils.strIsEmpty(phoneView.getValue()) && StringUtils.strIsEmpty(emailView.getValue())
                        && StringUtils.strIsEmpty(faxView.getValue()) && StringUtils.strIsEmpty(receiveAddressView.getValue()))
                        && StringUtils.strIsEmpty(contactView.getValue())){
                    // contact details were given without a contact name
                    T.showShort(AddCustomerActivity.this,"请输入联系人");
                } else if (!(StringUtils.strIsEmpty(emailView.getValue()) || CommonUtils.checkEmail(emailView.getValue()))) {
                    // The email is optional. It passes when empty, and otherwise it must satisfy
                    // checkEmail.
                    T.showShort(AddCustomerActivity.this,"请输入正确的邮箱");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", customerNameView.getValue());
                    map.put("address", customerAddressView.getValue());
                    // A missing selection is sent as an empty string rather than omitted or sent
                    // as null.
                    map.put("customer_type", customerBelongs == null ? "": customerBelongs.value);
                    map.put("settlement_type", paymentMethod == null ? "" : paymentMethod.value);
                    map.put("description", remarkView.getValue());
                    map.put("contact_name", contactView.getValue());
                    map.put("job", dutyView.getValue());
                    // As on the add-contact screen, "phone" comes from telphoneView and "mobile"
                    // from phoneView.
                    map.put("phone", telphoneView.getValue());
                    map.put("mobile", phoneView.getValue());
                    map.put("email", emailView.getValue());
                    map.put("fax", faxView.getValue());
                    map.put("delivery_address", receiveAddressView.getValue());
                    saveListener = new SubscriberOnNextListener<CustomerEntity>() {
                        @Override
                        public void onNext(CustomerEntity customerEntity) {
                            // Here the finish event is posted before the created customer, the
                            // reverse of the add-contact screen's order.
                            EventBus.getDefault().post(new FinishActivityEvent(true));
                            EventBus.getDefault().post(customerEntity);
                            finish();
                        }
                    };
                    CustomersServiceImp.getInstance().addCustomers(new ProgressSubscriber<CustomerEntity>(saveListener,AddCustomerActivity.this),map);
                }
            }
        });
    }

    /**
     * A null event or null selection is ignored and the previous choice kept. With EventBus's
     * default thread mode this runs on the posting thread, and it updates a view.
     */
    @Subscribe
    public void onEvent(CustomerBelongsEvent event) {
        if (event != null && event.getCustomerBelongs() != null) {
            customerBelongs = event.getCustomerBelongs();
            customerBelongsView.setContent(customerBelongs.label);
        }
    }

    @Subscribe
    public void onEvent(PaymentMethodEvent event) {
        if (event != null && event.getPaymentMethod() != null) {
            paymentMethod = event.getPaymentMethod();
            paymentMethodView.setContent(paymentMethod.label);
        }
    }

    /**
     * Unregistering stops later events from reaching this destroyed activity and its views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
