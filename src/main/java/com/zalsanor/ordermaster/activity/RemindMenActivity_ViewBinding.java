/*
 * Binds RemindMenActivity's topBarView and pullToRefreshListView fields to views in its layout,
 * following ButterKnife's Unbinder contract. The one-argument constructor searches the window's
 * decor view, and a missing or mistyped view makes the lookup fail.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class RemindMenActivity_ViewBinding implements Unbinder {
  private RemindMenActivity target;

  public RemindMenActivity_ViewBinding(RemindMenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemindMenActivity_ViewBinding(RemindMenActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    RemindMenActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.pullToRefreshListView = null;
  }
}
