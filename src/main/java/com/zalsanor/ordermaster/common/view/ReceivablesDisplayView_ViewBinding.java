/*
 * ButterKnife binding that fills the title, percent and amount widgets of ReceivablesDisplayView
 * by id and clears them on unbind. The amount view is looked up under tv_right but must be an
 * EditText, or the lookup throws. unbind nulls the target first, so calling it twice throws
 * IllegalStateException.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ReceivablesDisplayView_ViewBinding implements Unbinder {
  private ReceivablesDisplayView target;

  public ReceivablesDisplayView_ViewBinding(ReceivablesDisplayView target) {
    this(target, target);
  }

  public ReceivablesDisplayView_ViewBinding(ReceivablesDisplayView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.leftView = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftView'", TextView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightView'", EditText.class);
  }

  @Override
  public void unbind() {
    ReceivablesDisplayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.leftView = null;
    target.rightView = null;
  }
}
