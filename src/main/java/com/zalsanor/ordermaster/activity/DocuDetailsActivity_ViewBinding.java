/*
 * Binds DocuDetailsActivity's three view fields to their layout ids and clears them again. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType looks up each
 * id in source and casts it, naming the field when the view is missing or of another type. unbind
 * nulls the fields and works only once; a second call throws IllegalStateException.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.common.expview.ExpScrollView;
import com.zalsanor.ordermaster.view.TopBarView;

public class DocuDetailsActivity_ViewBinding implements Unbinder {
  private DocuDetailsActivity target;

  public DocuDetailsActivity_ViewBinding(DocuDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocuDetailsActivity_ViewBinding(DocuDetailsActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.exp_scrollView, "field 'rootView'", ExpScrollView.class);
    target.exp_display = Utils.findRequiredViewAsType(source, R.id.exp_display, "field 'exp_display'", ExpDisplayView.class);
  }

  @Override
  public void unbind() {
    DocuDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.rootView = null;
    target.exp_display = null;
  }
}
