/*
 * Looks up the activity's top bar, pull list and bottom bar container by id and stores them in its
 * fields, failing through the library's required-view lookup when one is missing or of the wrong
 * type. unbind nulls those fields and may run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskToPriceActivity_ViewBinding implements Unbinder {
  private TaskToPriceActivity target;

  public TaskToPriceActivity_ViewBinding(TaskToPriceActivity target) {
    // Uses the window's decor view as the root that the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  public TaskToPriceActivity_ViewBinding(TaskToPriceActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    target.layContianer = Utils.findRequiredViewAsType(source, R.id.layContianer, "field 'layContianer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskToPriceActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
    target.layContianer = null;
  }
}
