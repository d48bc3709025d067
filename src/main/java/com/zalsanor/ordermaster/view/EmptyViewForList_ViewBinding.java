/*
 * ButterKnife binding that finds the two description TextViews in EmptyViewForList and clears them
 * on unbind. The one-argument constructor searches the view itself.
 */
package com.zalsanor.ordermaster.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class EmptyViewForList_ViewBinding implements Unbinder {
  private EmptyViewForList target;

  public EmptyViewForList_ViewBinding(EmptyViewForList target) {
    this(target, target);
  }

  public EmptyViewForList_ViewBinding(EmptyViewForList target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descView'", TextView.class);
    target.descView1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'descView1'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyViewForList target = this.target;
    // Clearing target first lets unbind succeed once, and any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descView = null;
    target.descView1 = null;
  }
}
