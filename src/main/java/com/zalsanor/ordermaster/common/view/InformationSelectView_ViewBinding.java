/*
 * ButterKnife binding that fills the two TextViews and the arrow ImageView of
 * InformationSelectView by id and clears them on unbind. The one-argument constructor searches the
 * target view itself. A missing id or a wrong widget type makes construction throw. unbind nulls
 * the target before clearing, so a second unbind throws IllegalStateException.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class InformationSelectView_ViewBinding implements Unbinder {
  private InformationSelectView target;

  public InformationSelectView_ViewBinding(InformationSelectView target) {
    this(target, target);
  }

  public InformationSelectView_ViewBinding(InformationSelectView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'navigationView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InformationSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
    target.navigationView = null;
  }
}
