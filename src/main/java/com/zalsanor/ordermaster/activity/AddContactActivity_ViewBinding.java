/*
 * Connects AddContactActivity's eight view fields to the views with matching ids, and clears them
 * again on unbind. Lookups run in the constructor, so the fields can be read as soon as the
 * binding exists. unbind nulls the target first and then each field, and it can be called only
 * once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddContactActivity_ViewBinding implements Unbinder {
  private AddContactActivity target;

  public AddContactActivity_ViewBinding(AddContactActivity target) {
    // With no source view given, the window's decor view is the root that all ids are searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  public AddContactActivity_ViewBinding(AddContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name appears in that error message.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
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
    AddContactActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.topBarView = null;
    target.contactView = null;
    target.dutyView = null;
    target.telphoneView = null;
    target.phoneView = null;
    target.emailView = null;
    target.faxView = null;
    target.receiveAddressView = null;
  }
}
