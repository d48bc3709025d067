/*
 * Fills the label, edit box, divider and cover fields of an ExpInputView by resource id, and nulls
 * them on unbind.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpInputView_ViewBinding implements Unbinder {
  private ExpInputView target;

  /**
   * Searches the target's own children, which matches a view that inflates its layout into itself.
   */
  public ExpInputView_ViewBinding(ExpInputView target) {
    this(target, target);
  }

  public ExpInputView_ViewBinding(ExpInputView target, View source) {
    this.target = target;

    target.txt_lable = Utils.findRequiredViewAsType(source, R.id.txt_lable, "field 'txt_lable'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", EditText.class);
    // The divider and cover are bound as plain View, so any view class with these ids is accepted.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.v_cover = Utils.findRequiredView(source, R.id.v_cover, "field 'v_cover'");
  }

  @Override
  public void unbind() {
    ExpInputView target = this.target;
    // target is cleared on the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_lable = null;
    target.txt_content = null;
    target.v_line = null;
    target.v_cover = null;
  }
}
