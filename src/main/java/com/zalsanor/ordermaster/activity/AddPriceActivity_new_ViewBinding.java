/*
 * Looks up the same three required ids as the order screen and assigns them to the price screen
 * activity's fields; unbind nulls them exactly once. No listeners are attached.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.common.expview.ExpScrollView;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddPriceActivity_new_ViewBinding implements Unbinder {
  private AddPriceActivity_new target;

  public AddPriceActivity_new_ViewBinding(AddPriceActivity_new target) {
    // The activity's content view must be set before this runs, or the first required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public AddPriceActivity_new_ViewBinding(AddPriceActivity_new target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.exp_scrollView, "field 'rootView'", ExpScrollView.class);
    // A missing id or a view of another type throws, with the quoted field name in the message.
    target.exp_display = Utils.findRequiredViewAsType(source, R.id.exp_display, "field 'exp_display'", ExpDisplayView.class);
  }

  @Override
  public void unbind() {
    AddPriceActivity_new target = this.target;
    // The target is cleared next, so a second unbind reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.rootView = null;
    target.exp_display = null;
  }
}
