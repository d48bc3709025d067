/*
 * Looks up InformationDisplayView's four child views by id under source and stores them in its
 * package-private fields. unbind nulls the same four fields and drops the target, and a second
 * call throws. Every setter of InformationDisplayView reads one of these fields, so the setters
 * work only between binding and unbind.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class InformationDisplayView_ViewBinding implements Unbinder {
  private InformationDisplayView target;

  public InformationDisplayView_ViewBinding(InformationDisplayView target) {
    this(target, target);
  }

  public InformationDisplayView_ViewBinding(InformationDisplayView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'navigationView'", ImageView.class);
    // The line id must resolve to a LineView; the lookup throws if that view is missing or is
    // another type.
    target.lineView = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineView'", LineView.class);
  }

  @Override
  public void unbind() {
    InformationDisplayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
    target.navigationView = null;
    target.lineView = null;
  }
}
