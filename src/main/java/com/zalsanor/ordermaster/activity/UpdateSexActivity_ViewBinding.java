/*
 * Assigns the five UpdateSexActivity view fields from the layout and clears them in unbind. It
 * adds no listeners, since the activity registers its own click handling in init. Calling unbind a
 * second time throws.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class UpdateSexActivity_ViewBinding implements Unbinder {
  private UpdateSexActivity target;

  public UpdateSexActivity_ViewBinding(UpdateSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateSexActivity_ViewBinding(UpdateSexActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.manRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relayout_man, "field 'manRelativeLayout'", RelativeLayout.class);
    target.manSelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_man_selected, "field 'manSelectedImageView'", ImageView.class);
    target.womanRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relayout_woman, "field 'womanRelativeLayout'", RelativeLayout.class);
    target.womanSelectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_woman_selected, "field 'womanSelectedImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpdateSexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding cleared, so the check above catches a repeat call.
    this.target = null;

    target.topBarView = null;
    target.manRelativeLayout = null;
    target.manSelectedImageView = null;
    target.womanRelativeLayout = null;
    target.womanSelectedImageView = null;
  }
}
