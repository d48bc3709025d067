/*
 * Binds PersonalInformationActivity's views and click handling. The constructor finds the top bar,
 * avatar, name, department and three information rows in the root view and assigns them to the
 * activity. Clicks on the avatar, sex, email, phone and update-password views all go to the single
 * viewOnClickListener method. A view that is both a field and a click target is looked up once and
 * then cast to its field type. Each clickable view is also kept here so unbind can remove its
 * listener.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.view.TopBarView;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  private PersonalInformationActivity target;

  private View view2131296565;

  private View view2131297255;

  private View view2131297246;

  private View view2131297253;

  private View view2131297257;

  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.imageView_user, "field 'imageViewUser' and method 'viewOnClickListener'");
    // castView throws if the view found is not an ImageView, and the error message names the
    // field.
    target.imageViewUser = Utils.castView(view, R.id.imageView_user, "field 'imageViewUser'", ImageView.class);
    view2131296565 = view;
    // Debounced, so a quick double tap on the avatar opens the action sheet once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClickListener(p0);
      }
    });
    target.textViewUserName = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'textViewUserName'", TextView.class);
    target.textViewUserCompany = Utils.findRequiredViewAsType(source, R.id.textView_user_company, "field 'textViewUserCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_sex, "field 'sexInformationView' and method 'viewOnClickListener'");
    target.sexInformationView = Utils.castView(view, R.id.view_sex, "field 'sexInformationView'", InformationSelectView.class);
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_email, "field 'emailInformationView' and method 'viewOnClickListener'");
    target.emailInformationView = Utils.castView(view, R.id.view_email, "field 'emailInformationView'", InformationSelectView.class);
    view2131297246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_phone, "field 'phoneInformationView' and method 'viewOnClickListener'");
    target.phoneInformationView = Utils.castView(view, R.id.view_phone, "field 'phoneInformationView'", InformationSelectView.class);
    view2131297253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClickListener(p0);
      }
    });
    // The update-password row has no field on the activity. It gets only a listener, so this class
    // holds its only reference, which unbind needs.
    view = Utils.findRequiredView(source, R.id.view_update_password, "method 'viewOnClickListener'");
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.imageViewUser = null;
    target.textViewUserName = null;
    target.textViewUserCompany = null;
    target.sexInformationView = null;
    target.emailInformationView = null;
    target.phoneInformationView = null;

    // Removing the listeners drops the anonymous classes, which hold the activity through the
    // final target parameter.
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297246.setOnClickListener(null);
    view2131297246 = null;
    view2131297253.setOnClickListener(null);
    view2131297253 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
  }
}
