/*
 * Binds TaskStatisticsFragment's fields to views in its inflated layout and clears them again on
 * unbind.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class TaskStatisticsFragment_ViewBinding implements Unbinder {
  private TaskStatisticsFragment target;

  public TaskStatisticsFragment_ViewBinding(TaskStatisticsFragment target, View source) {
    this.target = target;

    // Each lookup fetches a required view cast to the given type, so a missing or mistyped id
    // fails here rather than later, when the field is used.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    // The arrays keep layout order, so slot 1 is index 0 and slot 3 is index 2, matching the loop
    // index the fragment uses.
    target.partLayouts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_part1, "field 'partLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_part2, "field 'partLayouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_part3, "field 'partLayouts'", LinearLayout.class));
    target.valueViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'valueViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'valueViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value3, "field 'valueViews'", TextView.class));
    target.labelViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'labelViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'labelViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_label3, "field 'labelViews'", TextView.class));
  }

  @Override
  public void unbind() {
    TaskStatisticsFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.titleView = null;
    target.partLayouts = null;
    target.valueViews = null;
    target.labelViews = null;
  }
}
