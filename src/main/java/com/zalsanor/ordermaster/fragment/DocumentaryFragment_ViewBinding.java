/*
 * Links DocumentaryFragment's topBarView, expandTabView and listView fields to views in the
 * inflated layout and sends debounced clicks on the search icon to target.search(); unbind clears
 * those fields and the listener.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class DocumentaryFragment_ViewBinding implements Unbinder {
  private DocumentaryFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewSearch;

  public DocumentaryFragment_ViewBinding(final DocumentaryFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the id is missing or the view has another
    // type.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'expandTabView'", ExpandTabView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    viewSearch = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession.
    viewSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentaryFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.expandTabView = null;
    target.listView = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
