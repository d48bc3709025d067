/*
 * ButterKnife binding that fills the three widget fields of InformationEditView by id from the
 * inflated layout and clears them on unbind. The one-argument constructor uses the view itself as
 * the lookup source. Each lookup throws if the id is absent or the view has another type. unbind
 * nulls the target first, so a second call throws IllegalStateException.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class InformationEditView_ViewBinding implements Unbinder {
  private InformationEditView target;

  public InformationEditView_ViewBinding(InformationEditView target) {
    this(target, target);
  }

  public InformationEditView_ViewBinding(InformationEditView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentText'", EditText.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'navigationView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InformationEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentText = null;
    target.navigationView = null;
  }
}
