/*
 * Collects a new contact for the customer whose id arrives in the launching intent, and sends it
 * to the customers service when the top bar's right button is pressed. The name is required and
 * the email is optional but checked. On success the returned contact and a finish event are posted
 * on the default EventBus, then the screen closes. The view fields are set by
 * AddContactActivity_ViewBinding, so they must be bound before init runs.
 */
package com.zalsanor.ordermaster.activity;

import com.zalsanor.ordermaster.APIService.CustomersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.event.FinishActivityEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddContactActivity extends BaseActivity {

    TopBarView topBarView;
    InformationEditView contactView;
    InformationEditView dutyView;
    InformationEditView telphoneView;
    InformationEditView phoneView;
    InformationEditView emailView;
    InformationEditView faxView;
    InformationEditView receiveAddressView;

    private String customerId;
    private SubscriberOnNextListener<ContactEntity> nextListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_contact);
    }

    @Override
    public void init() {
        // If the extra is missing, customerId is null and the map below holds null for
        // customer_id.
        customerId = getIntent().getStringExtra("customerId");

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // The checks run in order and only the first failure shows a prompt, so an empty
                // name is reported even when the email is also invalid.
                if (StringUtils.strIsEmpty(contactView.getValue())) {
                    T.showShort(AddContactActivity.this,"请输入姓名");
                } else if (!(StringUtils.strIsEmpty(emailView.getValue()) || CommonUtils.checkEmail(emailView.getValue()))) {
                    T.showShort(AddContactActivity.this,"请输入正确的邮箱");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("customer_id", customerId);
                    map.put("name", contactView.getValue());
                    map.put("job", dutyView.getValue());
                    // The field called phoneView fills "mobile" and telphoneView fills "phone";
                    // keep this pairing in step with the layout ids.
                    map.put("mobile", phoneView.getValue());
                    map.put("phone", telphoneView.getValue());
                    map.put("email", emailView.getValue());
                    map.put("fax", faxView.getValue());
                    map.put("delivery_address", receiveAddressView.getValue());
                    // A new listener replaces the field on every valid click, so onNext only runs
                    // for whichever request the service answers.
                    nextListener = new SubscriberOnNextListener<ContactEntity>() {
                        @Override
                        public void onNext(ContactEntity contactEntity) {
                            // Subscribers to ContactEntity get the new contact before the finish
                            // event is posted and before this activity closes.
                            EventBus.getDefault().post(contactEntity);
                            EventBus.getDefault().post(new FinishActivityEvent(true));
                            finish();
                        }
                    };
                    // ProgressSubscriber is given this activity and hands the ContactEntity
                    // returned by addContact to the listener's onNext.
                    CustomersServiceImp.getInstance().addContact(new ProgressSubscriber<ContactEntity>(nextListener,AddContactActivity.this),map);
                }
            }
        });
    }
}
