/*
 * Assigns EditLookRightActivity's top bar and pull list from the given view, by default the
 * window's decor view. Lookup fails with the quoted field description if either id is missing or
 * has the wrong type. unbind nulls both fields and throws IllegalStateException if called again.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class EditLookRightActivity_ViewBinding implements Unbinder {
  private EditLookRightActivity target;

  public EditLookRightActivity_ViewBinding(EditLookRightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditLookRightActivity_ViewBinding(EditLookRightActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    EditLookRightActivity target = this.target;
    // target is cleared before the fields, so any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.pullToRefreshListView = null;
  }
}
