/*
 * Connects a ReportTaskCateFragment to its view. The constructor binds the PullToRefreshListView
 * whose id is listView to target.listView. unbind sets that field and the stored target to null.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class ReportTaskCateFragment_ViewBinding implements Unbinder {
  private ReportTaskCateFragment target;

  public ReportTaskCateFragment_ViewBinding(ReportTaskCateFragment target, View source) {
    this.target = target;

    // Throws when the inflated layout lacks this id or holds a different view class there, so a
    // layout change shows up as a failed binding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ReportTaskCateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
