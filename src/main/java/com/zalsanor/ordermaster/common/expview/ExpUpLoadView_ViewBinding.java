/*
 * Assigns the three bound fields of ExpUpLoadView from views found by id under source, and sets
 * them back to null on unbind. Each lookup fails if its id is missing or the view has the wrong
 * type. The one-argument constructor uses the view itself as the source. A second unbind call
 * throws, since the first call cleared target.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpUpLoadView_ViewBinding implements Unbinder {
  private ExpUpLoadView target;

  public ExpUpLoadView_ViewBinding(ExpUpLoadView target) {
    this(target, target);
  }

  public ExpUpLoadView_ViewBinding(ExpUpLoadView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.progressBgLayout = Utils.findRequiredViewAsType(source, R.id.ll_progress_bg, "field 'progressBgLayout'", LinearLayout.class);
    target.progressDescView = Utils.findRequiredViewAsType(source, R.id.tv_progress_desc, "field 'progressDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpUpLoadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBgLayout = null;
    target.progressDescView = null;
  }
}
