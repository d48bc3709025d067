/*
 * Finds the ScrollListView with id list_view in the source view and assigns it to
 * SelectPaymentMethodActivity.listView; unbind nulls that field and the stored target, so a
 * repeated unbind throws IllegalStateException.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.ScrollListView;

public class SelectPaymentMethodActivity_ViewBinding implements Unbinder {
  private SelectPaymentMethodActivity target;

  public SelectPaymentMethodActivity_ViewBinding(SelectPaymentMethodActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public SelectPaymentMethodActivity_ViewBinding(SelectPaymentMethodActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    SelectPaymentMethodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
