/*
 * Binds RelatedTasksActivity's topBarView and mScrollListView fields to views in its layout,
 * following ButterKnife's Unbinder contract. The one-argument constructor searches the window's
 * decor view. Utils.findRequiredViewAsType fails when an id is absent or the view has another
 * type.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.TopBarView;

public class RelatedTasksActivity_ViewBinding implements Unbinder {
  private RelatedTasksActivity target;

  public RelatedTasksActivity_ViewBinding(RelatedTasksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RelatedTasksActivity_ViewBinding(RelatedTasksActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.mScrollListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mScrollListView'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    RelatedTasksActivity target = this.target;
    // unbind works once; clearing target first makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.mScrollListView = null;
  }
}
