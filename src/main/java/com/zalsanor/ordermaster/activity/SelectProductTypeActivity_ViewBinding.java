/*
 * Assigns the PullToRefreshListView with id pull_list_view to
 * SelectProductTypeActivity.pullToRefreshListView; findRequiredViewAsType throws if the view is
 * missing or of another type. unbind nulls the field and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectProductTypeActivity_ViewBinding implements Unbinder {
  private SelectProductTypeActivity target;

  public SelectProductTypeActivity_ViewBinding(SelectProductTypeActivity target) {
    // When no root is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SelectProductTypeActivity_ViewBinding(SelectProductTypeActivity target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SelectProductTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
  }
}
