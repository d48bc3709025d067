/*
 * Butter Knife binding that assigns the activity's top bar, header text and pull-to-refresh list
 * by id. unbind nulls those fields and throws if the bindings were already cleared.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class ProductSpecsActivity_ViewBinding implements Unbinder {
  private ProductSpecsActivity target;

  public ProductSpecsActivity_ViewBinding(ProductSpecsActivity target) {
    // By default, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ProductSpecsActivity_ViewBinding(ProductSpecsActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.htv_text, "field 'headerTextView'", HeaderTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ProductSpecsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.topBarView = null;
    target.headerTextView = null;
    target.listView = null;
  }
}
