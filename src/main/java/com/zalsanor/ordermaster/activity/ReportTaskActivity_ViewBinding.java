/*
 * Binds the activity's tab row and ViewPager to the views with ids ll_tab and view_pager. By
 * default it searches the window's decor view, and it clears both fields on unbind.
 */
package com.zalsanor.ordermaster.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ReportTaskActivity_ViewBinding implements Unbinder {
  private ReportTaskActivity target;

  @UiThread
  public ReportTaskActivity_ViewBinding(ReportTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportTaskActivity_ViewBinding(ReportTaskActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'tabLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ReportTaskActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
