/*
 * Binds the activity's filter tab bar and pull list to the views with ids expand_tab_view and
 * pull_list_view. By default it searches the window's decor view; an explicit root view can also
 * be passed. Unbinding clears both fields.
 */
package com.zalsanor.ordermaster.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class ReportSaleAchievementActivity_ViewBinding implements Unbinder {
  private ReportSaleAchievementActivity target;

  @UiThread
  public ReportSaleAchievementActivity_ViewBinding(ReportSaleAchievementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportSaleAchievementActivity_ViewBinding(ReportSaleAchievementActivity target,
      View source) {
    this.target = target;

    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'expandTabView'", ExpandTabView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ReportSaleAchievementActivity target = this.target;
    // A second unbind throws, because the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.expandTabView = null;
    target.listView = null;
  }
}
