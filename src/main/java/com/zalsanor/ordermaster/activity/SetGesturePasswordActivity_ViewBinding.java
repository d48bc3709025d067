/*
 * Connects SetGesturePasswordActivity's four view fields to their layout ids and sends clicks on
 * the forget-password text to forgetPassword(). unbind() undoes both.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.LocusPassWordView;

public class SetGesturePasswordActivity_ViewBinding implements Unbinder {
  private SetGesturePasswordActivity target;

  private View view2131297064;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public SetGesturePasswordActivity_ViewBinding(SetGesturePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetGesturePasswordActivity_ViewBinding(final SetGesturePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name in the message if the id is missing or the view has
    // another type.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.showGridView, "field 'gridView'", GridView.class);
    target.showTextView = Utils.findRequiredViewAsType(source, R.id.showTextView, "field 'showTextView'", TextView.class);
    target.lpwv = Utils.findRequiredViewAsType(source, R.id.mLocusPassWordView, "field 'lpwv'", LocusPassWordView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'forgetPasswordView' and method 'forgetPassword'");
    target.forgetPasswordView = Utils.castView(view, R.id.tv_forget_password, "field 'forgetPasswordView'", TextView.class);
    view2131297064 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open two logout dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    SetGesturePasswordActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.showTextView = null;
    target.lpwv = null;
    target.forgetPasswordView = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
  }
}
