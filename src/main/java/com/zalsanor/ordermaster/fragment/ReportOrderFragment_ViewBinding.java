/*
 * Connects a ReportOrderFragment to its view. The constructor puts the PullToRefreshListView with
 * id listView into target.listView. unbind nulls the field and forgets the target.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class ReportOrderFragment_ViewBinding implements Unbinder {
  private ReportOrderFragment target;

  public ReportOrderFragment_ViewBinding(ReportOrderFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ReportOrderFragment target = this.target;
    // unbind may run once per binding; a repeated call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
