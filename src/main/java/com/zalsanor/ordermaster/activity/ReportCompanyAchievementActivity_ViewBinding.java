/*
 * Binds the five view fields of ReportCompanyAchievementActivity, namely the filter tabs, the
 * segment control, the bar chart, the list and the empty view, to views in its layout, following
 * ButterKnife's Unbinder contract. The one-argument constructor searches the window's decor view,
 * and Utils.findRequiredViewAsType fails if an id is absent or the view has another type.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.github.mikephil.charting.charts.BarChart;
import com.sevenheaven.segmentcontrol.SegmentControl;

public class ReportCompanyAchievementActivity_ViewBinding implements Unbinder {
  private ReportCompanyAchievementActivity target;

  public ReportCompanyAchievementActivity_ViewBinding(ReportCompanyAchievementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The fields must be set here before the activity's init uses them, since init dereferences each
   * of them without null checks.
   */
  public ReportCompanyAchievementActivity_ViewBinding(ReportCompanyAchievementActivity target, View source) {
    this.target = target;

    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'expandTabView'", ExpandTabView.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ScrollListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewForList.class);
  }

  @Override
  public void unbind() {
    ReportCompanyAchievementActivity target = this.target;
    // unbind works once; clearing target before nulling the fields makes a repeated call throw
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandTabView = null;
    target.segmentControl = null;
    target.barChart = null;
    target.listView = null;
    target.emptyView = null;
  }
}
