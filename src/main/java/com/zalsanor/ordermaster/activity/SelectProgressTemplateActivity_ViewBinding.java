/*
 * Connects SelectProgressTemplateActivity's top bar and list fields to the views with ids
 * top_bar_view and pull_list_view, and clears them again on unbind. The one-argument constructor
 * searches the activity's whole window decor view.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectProgressTemplateActivity_ViewBinding implements Unbinder {
  private SelectProgressTemplateActivity target;

  public SelectProgressTemplateActivity_ViewBinding(SelectProgressTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectProgressTemplateActivity_ViewBinding(SelectProgressTemplateActivity target,
      View source) {
    this.target = target;

    // A required lookup: a missing id or wrong view type fails here instead of leaving the field
    // null.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SelectProgressTemplateActivity target = this.target;
    // A second unbind fails because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
  }
}
