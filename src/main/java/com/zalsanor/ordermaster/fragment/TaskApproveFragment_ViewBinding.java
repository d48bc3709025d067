/*
 * Assigns each view field of TaskApproveFragment from the inflated layout by its id, and sets them
 * all to null again on unbind.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationSelectView;

public class TaskApproveFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private TaskApproveFragment target;

  public TaskApproveFragment_ViewBinding(TaskApproveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class; it throws if
    // the view is missing, using the description string in the message.
    target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
    target.approverView = Utils.findRequiredViewAsType(source, R.id.isv_approver, "field 'approverView'", InformationSelectView.class);
    target.approveLayout = Utils.findRequiredViewAsType(source, R.id.ll_approve, "field 'approveLayout'", LinearLayout.class);
    target.approveLayout1 = Utils.findRequiredViewAsType(source, R.id.ll_approve1, "field 'approveLayout1'", LinearLayout.class);
    target.approveLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_approve2, "field 'approveLayout2'", LinearLayout.class);
    target.approveView = Utils.findRequiredViewAsType(source, R.id.tv_approve, "field 'approveView'", TextView.class);
    target.passView = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'passView'", TextView.class);
    target.noPassView = Utils.findRequiredViewAsType(source, R.id.tv_no_pass, "field 'noPassView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskApproveFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds the views after the layout is gone.
    target.statusView = null;
    target.contentView = null;
    target.approverView = null;
    target.approveLayout = null;
    target.approveLayout1 = null;
    target.approveLayout2 = null;
    target.approveView = null;
    target.passView = null;
    target.noPassView = null;
  }
}
