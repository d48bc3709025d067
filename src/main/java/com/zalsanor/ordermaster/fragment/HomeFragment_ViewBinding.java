/*
 * Binds the expand tab view and the pull-to-refresh list of the home layout into HomeFragment
 * fields, and wires the search icon to HomeFragment.search. unbind nulls both fields and detaches
 * the icon's listener. The search view is kept here, not in the fragment, only so its listener can
 * be removed.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View searchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a broken layout fails at bind time.
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'expandTabView'", ExpandTabView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    searchView = view;
    // Debounced, so a rapid second tap does not open a second search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails instead of touching the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandTabView = null;
    target.listView = null;

    // Detaching the listener releases the captured fragment reference.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
