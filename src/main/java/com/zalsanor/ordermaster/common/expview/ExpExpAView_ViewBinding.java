/*
 * Fills the five view fields of an ExpExpAView from a view hierarchy by resource id, and clears
 * them again when unbind is called.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpExpAView_ViewBinding implements Unbinder {
  private ExpExpAView target;

  /**
   * Uses the target itself as the search root, which suits a view that inflates its layout into
   * itself.
   */
  public ExpExpAView_ViewBinding(ExpExpAView target) {
    this(target, target);
  }

  public ExpExpAView_ViewBinding(ExpExpAView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found has another class, so
    // the layout must contain all five ids with matching types.
    target.txt_lable = Utils.findRequiredViewAsType(source, R.id.txt_lable, "field 'txt_lable'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.txt_sublable = Utils.findRequiredViewAsType(source, R.id.txt_sublable, "field 'txt_sublable'", TextView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpExpAView target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_lable = null;
    target.iv_arrow = null;
    target.listView = null;
    target.txt_sublable = null;
    target.txt_total = null;
  }
}
