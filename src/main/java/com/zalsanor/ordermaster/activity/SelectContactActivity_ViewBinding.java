/*
 * Binds SelectContactActivity's top bar and pull list from the given root view into the activity's
 * fields, and unbind() nulls them again. It registers no click handlers.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectContactActivity_ViewBinding implements Unbinder {
  private SelectContactActivity target;

  public SelectContactActivity_ViewBinding(SelectContactActivity target) {
    // When no root is given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectContactActivity_ViewBinding(SelectContactActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view found has another type.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SelectContactActivity target = this.target;
    // A second unbind() fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
  }
}
