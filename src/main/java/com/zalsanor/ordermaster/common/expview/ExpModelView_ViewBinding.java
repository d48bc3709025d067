/*
 * Fills the schedule row, approver row and container fields of an ExpModelView by resource id, and
 * nulls them on unbind.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpModelView_ViewBinding implements Unbinder {
  private ExpModelView target;

  /**
   * Uses the target as its own search root.
   */
  public ExpModelView_ViewBinding(ExpModelView target) {
    this(target, target);
  }

  public ExpModelView_ViewBinding(ExpModelView target, View source) {
    this.target = target;

    // Both rows must be ExpSelectInfoView in the layout, and a missing id or another class throws
    // during binding.
    target.modelSchedules = Utils.findRequiredViewAsType(source, R.id.modelSchedules, "field 'modelSchedules'", ExpSelectInfoView.class);
    target.modelHeader = Utils.findRequiredViewAsType(source, R.id.modelHeader, "field 'modelHeader'", ExpSelectInfoView.class);
    target.layContianer = Utils.findRequiredViewAsType(source, R.id.layContianer, "field 'layContianer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExpModelView target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelSchedules = null;
    target.modelHeader = null;
    target.layContianer = null;
  }
}
