/*
 * Connects SelectCustomerActivity to its layout: it finds the top bar and pull list under the root
 * view, stores them in the activity's fields, and routes clicks on the search row to
 * target.search(). unbind() clears those fields, detaches the click listener and nulls target, so
 * it can run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectCustomerActivity_ViewBinding implements Unbinder {
  private SelectCustomerActivity target;

  /**
   * Kept so unbind() can remove the listener, which holds the activity through target.
   */
  private View llSearchView;

  public SelectCustomerActivity_ViewBinding(SelectCustomerActivity target) {
    // When no root is given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCustomerActivity_ViewBinding(final SelectCustomerActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'search'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.pullToRefreshListView = null;

    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
