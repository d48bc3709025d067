/*
 * Butter Knife binding for TaskSampleResultActivity: the constructor finds the top bar, the pull
 * list and the button container in the source view and assigns them to the activity's fields.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears
 * the fields.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskSampleResultActivity_ViewBinding implements Unbinder {
  private TaskSampleResultActivity target;

  public TaskSampleResultActivity_ViewBinding(TaskSampleResultActivity target) {
    // With no source given, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TaskSampleResultActivity_ViewBinding(TaskSampleResultActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    target.layContianer = Utils.findRequiredViewAsType(source, R.id.layContianer, "field 'layContianer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskSampleResultActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.listView = null;
    target.layContianer = null;
  }
}
