/*
 * Connects OrderFragment's four annotated view fields to views found by id in the inflated layout,
 * and clears them again. The constructor looks up each view and checks its type, and unbind drops
 * the fragment reference first, so a second unbind throws IllegalStateException.
 */
package com.zalsanor.ordermaster.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.zalsanor.ordermaster.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail, with the field name in the
    // message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
    target.productTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_product_top, "field 'productTopLayout'", RelativeLayout.class);
    target.totalView = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'totalView'", TextView.class);
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // Clearing target first makes a repeated unbind fail instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.productTopLayout = null;
    target.totalView = null;
    target.iRecyclerView = null;
  }
}
