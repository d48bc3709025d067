/*
 * ButterKnife binding that fills the text and label TextViews of ReportUnderLineTabView by id,
 * plus the underline as a plain View through findRequiredView, and clears them on unbind. A
 * missing id or wrong widget type makes construction throw. unbind nulls the target first, so a
 * repeated call throws IllegalStateException.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ReportUnderLineTabView_ViewBinding implements Unbinder {
  private ReportUnderLineTabView target;

  public ReportUnderLineTabView_ViewBinding(ReportUnderLineTabView target) {
    this(target, target);
  }

  public ReportUnderLineTabView_ViewBinding(ReportUnderLineTabView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'labelView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    ReportUnderLineTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.labelView = null;
    target.lineView = null;
  }
}
