/*
 * Binds the two @BindView fields of TaskProduceScheduleActivity to views found by id, and clears
 * them again in unbind.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskProduceScheduleActivity_ViewBinding implements Unbinder {
  private TaskProduceScheduleActivity target;

  public TaskProduceScheduleActivity_ViewBinding(TaskProduceScheduleActivity target) {
    // Uses the window's decor view as the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public TaskProduceScheduleActivity_ViewBinding(TaskProduceScheduleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or not the given type; the string names
    // the field in that error.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    TaskProduceScheduleActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
  }
}
