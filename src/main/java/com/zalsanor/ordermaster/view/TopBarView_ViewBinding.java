/*
 * Looks up each of TopBarView's nine bound child views by id in a source tree and assigns them to
 * its fields, and unbind sets them back to null. ButterKnife.bind in TopBarView reaches this
 * class, with the bar itself as the source.
 */
package com.zalsanor.ordermaster.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class TopBarView_ViewBinding implements Unbinder {
  private TopBarView target;

  /**
   * Uses the bar itself as the search root, which works because the bar's layout is inflated into
   * it.
   */
  public TopBarView_ViewBinding(TopBarView target) {
    this(target, target);
  }

  public TopBarView_ViewBinding(TopBarView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the layout must contain all nine ids.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'leftLayout'", LinearLayout.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftTextView'", TextView.class);
    target.leftImageView = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'leftImageView'", ImageView.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'centerLayout'", LinearLayout.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'centerTextView'", TextView.class);
    target.centerSmallView = Utils.findRequiredViewAsType(source, R.id.tv_center_small, "field 'centerSmallView'", TextView.class);
    target.rightRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relayout_right, "field 'rightRelativeLayout'", RelativeLayout.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightTextView'", TextView.class);
    target.rightImageView = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopBarView target = this.target;
    // A second unbind throws; target is set to null first so that this check trips on the next
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.leftTextView = null;
    target.leftImageView = null;
    target.centerLayout = null;
    target.centerTextView = null;
    target.centerSmallView = null;
    target.rightRelativeLayout = null;
    target.rightTextView = null;
    target.rightImageView = null;
  }
}
