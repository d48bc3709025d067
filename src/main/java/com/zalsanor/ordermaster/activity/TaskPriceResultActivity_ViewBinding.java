/*
 * Assigns the activity's three @BindView fields by looking up their IDs in a root view, and clears
 * them again in unbind.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskPriceResultActivity_ViewBinding implements Unbinder {
  private TaskPriceResultActivity target;

  public TaskPriceResultActivity_ViewBinding(TaskPriceResultActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TaskPriceResultActivity_ViewBinding(TaskPriceResultActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or wrong type makes the constructor fail with a
    // message naming the field.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    target.layContianer = Utils.findRequiredViewAsType(source, R.id.layContianer, "field 'layContianer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskPriceResultActivity target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
    target.layContianer = null;
  }
}
