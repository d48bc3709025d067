/*
 * Connects TaskPaymentPlanFragment's amount, planned-amount and update text fields to views in an
 * inflated layout, and clears them when unbind is called.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class TaskPaymentPlanFragment_ViewBinding implements Unbinder {
  private TaskPaymentPlanFragment target;

  public TaskPaymentPlanFragment_ViewBinding(TaskPaymentPlanFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately if its id is missing from the layout or the view is not a
    // TextView.
    target.amountView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountView'", TextView.class);
    target.planAmountView = Utils.findRequiredViewAsType(source, R.id.tv_plan_amount, "field 'planAmountView'", TextView.class);
    target.updateView = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'updateView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskPaymentPlanFragment target = this.target;
    // Unbinding twice throws an IllegalStateException rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null makes any use after unbind fail fast instead of touching views
    // that no longer belong to the fragment.
    target.amountView = null;
    target.planAmountView = null;
    target.updateView = null;
  }
}
