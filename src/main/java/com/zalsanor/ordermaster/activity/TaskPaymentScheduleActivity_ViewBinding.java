/*
 * Binds TaskPaymentScheduleActivity's top bar and pull list by id within a given root view, by
 * default the window's decor view, and fails if either view is missing or of the wrong type.
 * unbind nulls both fields and throws if called a second time.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskPaymentScheduleActivity_ViewBinding implements Unbinder {
  private TaskPaymentScheduleActivity target;

  public TaskPaymentScheduleActivity_ViewBinding(TaskPaymentScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskPaymentScheduleActivity_ViewBinding(TaskPaymentScheduleActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    TaskPaymentScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
  }
}
