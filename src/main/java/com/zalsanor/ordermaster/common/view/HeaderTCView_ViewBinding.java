/*
 * Connects HeaderTCView's package-private titleView and contentView to the tv_title and tv_content
 * views found under source, and releases them again in unbind. The one-argument constructor
 * searches the target view itself.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class HeaderTCView_ViewBinding implements Unbinder {
  private HeaderTCView target;

  public HeaderTCView_ViewBinding(HeaderTCView target) {
    this(target, target);
  }

  public HeaderTCView_ViewBinding(HeaderTCView target, View source) {
    this.target = target;

    // Throws, instead of leaving the field null, if either id is missing or is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderTCView target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
  }
}
