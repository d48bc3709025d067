/*
 * Binds the iv_guide ImageView into GuideFragment.guideView while the view is created, and unbind
 * clears that field again.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    target.guideView = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'guideView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // Fails on a second unbind. The local copy lets the field be cleared before the fragment's
    // view reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideView = null;
  }
}
