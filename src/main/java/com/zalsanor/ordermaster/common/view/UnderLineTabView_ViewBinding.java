/*
 * Finds the tab's label, count badge and underline by id inside the source view and stores them in
 * the target's package-private fields; unbind sets them back to null. Each lookup throws if the id
 * is missing, and the message names the field.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class UnderLineTabView_ViewBinding implements Unbinder {
  private UnderLineTabView target;

  public UnderLineTabView_ViewBinding(UnderLineTabView target) {
    this(target, target);
  }

  public UnderLineTabView_ViewBinding(UnderLineTabView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    UnderLineTabView target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.countView = null;
    target.lineView = null;
  }
}
