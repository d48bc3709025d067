/*
 * Binds SelectApproverActivity's single list field through ButterKnife: the constructor finds the
 * required pull_list_view under the source view, and unbind nulls it once, throwing if called
 * again.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectApproverActivity_ViewBinding implements Unbinder {
  private SelectApproverActivity target;

  public SelectApproverActivity_ViewBinding(SelectApproverActivity target) {
    // The window's decor view is the default lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public SelectApproverActivity_ViewBinding(SelectApproverActivity target, View source) {
    this.target = target;

    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SelectApproverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
  }
}
