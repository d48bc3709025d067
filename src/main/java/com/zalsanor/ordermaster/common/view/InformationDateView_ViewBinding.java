/*
 * Fills InformationDateView's titleView, contentView and navigationView from tv_title, tv_content
 * and iv_navigation under source, and clears them in unbind. After unbind these fields are null,
 * so setTitle, setContent and setArrowVisible throw NullPointerException. Calling unbind a second
 * time throws IllegalStateException.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class InformationDateView_ViewBinding implements Unbinder {
  private InformationDateView target;

  public InformationDateView_ViewBinding(InformationDateView target) {
    this(target, target);
  }

  public InformationDateView_ViewBinding(InformationDateView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
    // iv_navigation must resolve to an ImageView; a missing or mismatched view makes the lookup
    // throw.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'navigationView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InformationDateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
    target.navigationView = null;
  }
}
