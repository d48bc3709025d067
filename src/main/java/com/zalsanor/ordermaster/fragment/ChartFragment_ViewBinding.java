/*
 * Connects ChartFragment's emptyView and scrollView fields to views found by id in the given
 * source view, and clears both fields on unbind. The constructor must run before unbind, and
 * unbind succeeds only once.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshScrollView;

public class ChartFragment_ViewBinding implements Unbinder {
  private ChartFragment target;

  public ChartFragment_ViewBinding(ChartFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'emptyView'", EmptyViewForList.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'scrollView'", PullToRefreshScrollView.class);
  }

  @Override
  public void unbind() {
    ChartFragment target = this.target;
    // The first unbind sets target to null, so a second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.scrollView = null;
  }
}
