/*
 * Wires a SelectAssignActivity to its layout: the constructor finds the top bar and
 * pull-to-refresh list under the root view, stores them in the activity's fields, and routes
 * clicks on the search row to target.search(). unbind() later reverses each of those steps.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectAssignActivity_ViewBinding implements Unbinder {
  private SelectAssignActivity target;

  /**
   * Kept so unbind() can detach the click listener, which holds the activity through target.
   */
  private View llSearchView;

  public SelectAssignActivity_ViewBinding(SelectAssignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAssignActivity_ViewBinding(final SelectAssignActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'search'");
    llSearchView = view;
    // The debouncing listener ignores rapid repeat taps on the search row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAssignActivity target = this.target;
    // Because target is cleared first, a second unbind() call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.mPullToRefreshListView = null;

    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
