/*
 * Binds SelectCustomerBelongsActivity's listView to the ScrollListView with id list_view and
 * clears it again in unbind; unbind works once, and a second call throws IllegalStateException
 * because target is already null.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.ScrollListView;

public class SelectCustomerBelongsActivity_ViewBinding implements Unbinder {
  private SelectCustomerBelongsActivity target;

  public SelectCustomerBelongsActivity_ViewBinding(SelectCustomerBelongsActivity target) {
    // With no root view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCustomerBelongsActivity_ViewBinding(SelectCustomerBelongsActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    SelectCustomerBelongsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
