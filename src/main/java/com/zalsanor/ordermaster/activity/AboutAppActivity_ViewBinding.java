/*
 * Finds AboutAppActivity's version views and connects its rate and check-version rows to
 * viewOnClickListener. Both rows call the same method, which switches on the clicked view's id.
 * unbind clears the fields and removes both click listeners.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  /**
   * References to the two clickable rows are kept so unbind can detach their listeners.
   */
  private View view2131296858;

  private View view2131296875;

  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    View view;
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
    target.textviewNewversion = Utils.findRequiredViewAsType(source, R.id.textview_newversion, "field 'textviewNewversion'", TextView.class);
    target.imageNew = Utils.findRequiredViewAsType(source, R.id.image_new, "field 'imageNew'", ImageView.class);
    // findRequiredView fails if the layout lacks this id, so the layout must contain both rows.
    view = Utils.findRequiredView(source, R.id.relayout_score, "method 'viewOnClickListener'");
    view2131296858 = view;
    // The debouncing listener drops rapid repeat taps, so one tap triggers one check or one store
    // launch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_version, "method 'viewOnClickListener'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewOnClickListener(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVersion = null;
    target.textviewNewversion = null;
    target.imageNew = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296858.setOnClickListener(null);
    view2131296858 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
  }
}
