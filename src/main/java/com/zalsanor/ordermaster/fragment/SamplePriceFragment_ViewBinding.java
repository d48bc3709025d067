/*
 * Connects SamplePriceFragment to its inflated layout: the constructor looks up R.id.ll_root as a
 * required LinearLayout and stores it in rootLayout, and unbind clears that field and the stored
 * target.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class SamplePriceFragment_ViewBinding implements Unbinder {
  private SamplePriceFragment target;

  public SamplePriceFragment_ViewBinding(SamplePriceFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SamplePriceFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
