/*
 * Binds the six tax-screen views to SelectTaxActivity's fields by id: two clickable rows, their
 * labels and their check icons. unbind nulls them again. Every lookup is required, so a layout
 * missing any of these ids fails at bind time.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class SelectTaxActivity_ViewBinding implements Unbinder {
  private SelectTaxActivity target;

  public SelectTaxActivity_ViewBinding(SelectTaxActivity target) {
    // Uses the window's decor view as the search root, so the ids may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SelectTaxActivity_ViewBinding(SelectTaxActivity target, View source) {
    this.target = target;

    target.hasTaxRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_has_tax, "field 'hasTaxRelativeLayout'", RelativeLayout.class);
    target.hasTaxTextView = Utils.findRequiredViewAsType(source, R.id.tv_has_tax, "field 'hasTaxTextView'", TextView.class);
    target.hasTaxSelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_has_tax_selected, "field 'hasTaxSelectedImageView'", ImageView.class);
    target.notHasTaxRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_not_has_tax, "field 'notHasTaxRelativeLayout'", RelativeLayout.class);
    target.notHasTaxTextView = Utils.findRequiredViewAsType(source, R.id.tv_not_has_tax, "field 'notHasTaxTextView'", TextView.class);
    target.notHasTaxSelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_not_has_tax_selected, "field 'notHasTaxSelectedImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectTaxActivity target = this.target;
    // Guards against a second unbind; the first call drops the target reference before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasTaxRelativeLayout = null;
    target.hasTaxTextView = null;
    target.hasTaxSelectedImageView = null;
    target.notHasTaxRelativeLayout = null;
    target.notHasTaxTextView = null;
    target.notHasTaxSelectedImageView = null;
  }
}
