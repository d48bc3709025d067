/*
 * Wires SelectProductActivity's topBarView, expandTabView and listView to views found by id in the
 * source view, and routes clicks on ll_search to target.search() through a
 * DebouncingOnClickListener. unbind nulls those fields, removes the click listener and drops
 * target, so calling it twice throws IllegalStateException.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectProductActivity_ViewBinding implements Unbinder {
  private SelectProductActivity target;

  /**
   * Keeps the ll_search view so that unbind can detach its listener.
   */
  private View view2131296743;

  public SelectProductActivity_ViewBinding(SelectProductActivity target) {
    // Searches the activity window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listener can call search() on it.
   */
  public SelectProductActivity_ViewBinding(final SelectProductActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'expandTabView'", ExpandTabView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    // If the view is missing, findRequiredView throws, and the message names method 'search'.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'search'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SelectProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.expandTabView = null;
    target.listView = null;

    view2131296743.setOnClickListener(null);
    view2131296743 = null;
  }
}
