/*
 * Fills the icon, main text, sub text, arrow and divider fields of an ExpLRShowView by resource
 * id, and clears them on unbind.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpLRShowView_ViewBinding implements Unbinder {
  private ExpLRShowView target;

  /**
   * Uses the target as the search root, which fits a view that inflates its layout into itself.
   */
  public ExpLRShowView_ViewBinding(ExpLRShowView target) {
    this(target, target);
  }

  public ExpLRShowView_ViewBinding(ExpLRShowView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the typed lookups also throw if the
    // view found has another class.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_sub = Utils.findRequiredViewAsType(source, R.id.txt_sub, "field 'txt_sub'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  public void unbind() {
    ExpLRShowView target = this.target;
    // Clearing target first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.txt_content = null;
    target.txt_sub = null;
    target.iv_arrow = null;
    target.v_line = null;
  }
}
