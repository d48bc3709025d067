/*
 * Connects a TaskProducePlanFragment to its view. The constructor stores the PullToRefreshListView
 * with id pull_list_view in target.listView. unbind clears that reference and the stored target.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskProducePlanFragment_ViewBinding implements Unbinder {
  private TaskProducePlanFragment target;

  public TaskProducePlanFragment_ViewBinding(TaskProducePlanFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    TaskProducePlanFragment target = this.target;
    // Guards against unbinding twice; the field is nulled only on the first call, and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
