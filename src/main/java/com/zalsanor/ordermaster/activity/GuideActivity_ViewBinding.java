/*
 * Binds GuideActivity's pager, dot row, next button and three dot views from the layout, and sends
 * debounced clicks on the button to next. Only the button gets a listener, so it alone is kept
 * here for unbind to detach. unbind then nulls every bound field and throws on a second call.
 */
package com.zalsanor.ordermaster.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view2131296313;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'dotLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The id order fixes the array order: index 0 is tv_dot1, which lines up with page 0 and with
    // the position passed to changeDot.
    target.dotViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_dot1, "field 'dotViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_dot2, "field 'dotViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_dot3, "field 'dotViews'", TextView.class));
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dotLayout = null;
    target.nextButton = null;
    target.dotViews = null;

    // The click listener captures the activity, so it is removed before the view reference is
    // dropped.
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
  }
}
