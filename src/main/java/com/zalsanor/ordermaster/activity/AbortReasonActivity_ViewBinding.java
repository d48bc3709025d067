/*
 * Connects AbortReasonActivity's top bar and pull list fields to views found in a source view, and
 * unbind sets those fields back to null.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class AbortReasonActivity_ViewBinding implements Unbinder {
  private AbortReasonActivity target;

  public AbortReasonActivity_ViewBinding(AbortReasonActivity target) {
    // With no explicit source, the activity window's decor view is searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  public AbortReasonActivity_ViewBinding(AbortReasonActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    AbortReasonActivity target = this.target;
    // target is cleared after the first unbind, so a second call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.mPullToRefreshListView = null;
  }
}
