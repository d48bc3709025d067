/*
 * Connects AddCustomerActivity's thirteen view fields to views by id. The customer-belongs and
 * payment-method rows also get click listeners that call the activity's customerBelongs() and
 * paymentMethod(). Lookups and listeners are set in the constructor. unbind nulls every field,
 * detaches both listeners and can run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddCustomerActivity_ViewBinding implements Unbinder {
  private AddCustomerActivity target;

  /**
   * Kept so unbind can remove the click listeners after the target's own fields have been nulled.
   */
  private View customerBelongsClickView;
  private View paymentMethodClickView;

  public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
    // The window's decor view is the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public AddCustomerActivity_ViewBinding(final AddCustomerActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.customerNameView = Utils.findRequiredViewAsType(source, R.id.iev_customer_name, "field 'customerNameView'", InformationEditView.class);
    target.customerAddressView = Utils.findRequiredViewAsType(source, R.id.iev_customer_address, "field 'customerAddressView'", InformationEditView.class);
    // Found once and used both as the field and as the click source, so the field and the listener
    // always refer to the same view.
    view = Utils.findRequiredView(source, R.id.isv_customer_belongs, "field 'customerBelongsView' and method 'customerBelongs'");
    target.customerBelongsView = Utils.castView(view, R.id.isv_customer_belongs, "field 'customerBelongsView'", InformationSelectView.class);
    customerBelongsClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not start the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // target is final so this listener can call back into the activity.
        target.customerBelongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.isv_payment_method, "field 'paymentMethodView' and method 'paymentMethod'");
    target.paymentMethodView = Utils.castView(view, R.id.isv_payment_method, "field 'paymentMethodView'", InformationSelectView.class);
    paymentMethodClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.paymentMethod();
      }
    });
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.iev_remark, "field 'remarkView'", InformationEditView.class);
    target.contactView = Utils.findRequiredViewAsType(source, R.id.iev_contact, "field 'contactView'", InformationEditView.class);
    target.dutyView = Utils.findRequiredViewAsType(source, R.id.iev_duty, "field 'dutyView'", InformationEditView.class);
    target.telphoneView = Utils.findRequiredViewAsType(source, R.id.iev_telphone, "field 'telphoneView'", InformationEditView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.iev_phone, "field 'phoneView'", InformationEditView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.iev_email, "field 'emailView'", InformationEditView.class);
    target.faxView = Utils.findRequiredViewAsType(source, R.id.iev_fax, "field 'faxView'", InformationEditView.class);
    target.receiveAddressView = Utils.findRequiredViewAsType(source, R.id.iev_receive_address, "field 'receiveAddressView'", InformationEditView.class);
  }

  @Override
  public void unbind() {
    AddCustomerActivity target = this.target;
    // Calling unbind twice throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.customerNameView = null;
    target.customerAddressView = null;
    target.customerBelongsView = null;
    target.paymentMethodView = null;
    target.remarkView = null;
    target.contactView = null;
    target.dutyView = null;
    target.telphoneView = null;
    target.phoneView = null;
    target.emailView = null;
    target.faxView = null;
    target.receiveAddressView = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous classes that refer to target.
    customerBelongsClickView.setOnClickListener(null);
    customerBelongsClickView = null;
    paymentMethodClickView.setOnClickListener(null);
    paymentMethodClickView = null;
  }
}
