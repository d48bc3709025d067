/*
 * Binds the fragment's annotated fields to views under the given root and wires the two click
 * handlers, and unbind undoes both. Each clickable view is kept in its own field so unbind can
 * remove its listener.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;

public class TaskPaymentScheduleFragment_ViewBinding implements Unbinder {
  private TaskPaymentScheduleFragment target;

  private View view2131296693;

  private View view2131296596;

  /**
   * Each lookup requires its view to exist with the expected type and names the field in the
   * failure message, so the layout ids and field types must match.
   */
  public TaskPaymentScheduleFragment_ViewBinding(final TaskPaymentScheduleFragment target,
      View source) {
    this.target = target;

    View view;
    target.planAmountView = Utils.findRequiredViewAsType(source, R.id.tv_plan_amount, "field 'planAmountView'", TextView.class);
    target.promptMessageView = Utils.findRequiredViewAsType(source, R.id.tv_prompt_message, "field 'promptMessageView'", TextView.class);
    target.completedView = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'completedView'", TextView.class);
    target.remainingView = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'remainingView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_amount, "field 'addAmountLayout' and method 'addAmount'");
    target.addAmountLayout = Utils.castView(view, R.id.ll_add_amount, "field 'addAmountLayout'", LinearLayout.class);
    view2131296693 = view;
    // DebouncingOnClickListener lets one click through and drops the clicks that follow until it
    // resets, so rapid taps call addAmount only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.isv_task_head, "field 'taskHeadView' and method 'taskHead'");
    target.taskHeadView = Utils.castView(view, R.id.isv_task_head, "field 'taskHeadView'", InformationSelectView.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskHead();
      }
    });
    target.taskDueToView = Utils.findRequiredViewAsType(source, R.id.idv_task_due_to, "field 'taskDueToView'", InformationDateView.class);
  }

  @Override
  public void unbind() {
    TaskPaymentScheduleFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planAmountView = null;
    target.promptMessageView = null;
    target.completedView = null;
    target.remainingView = null;
    target.addAmountLayout = null;
    target.taskHeadView = null;
    target.taskDueToView = null;

    // Clearing the listeners drops the views' references to these handlers and, through them, to
    // the fragment.
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
  }
}
