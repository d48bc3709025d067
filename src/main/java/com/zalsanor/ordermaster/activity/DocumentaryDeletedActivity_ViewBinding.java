/*
 * Binds DocumentaryDeletedActivity's top bar and empty view to their layout ids and clears them
 * again. The one-argument constructor searches the window's decor view, and each lookup names the
 * field when the view is missing or of another type. unbind nulls both fields and keeps no target,
 * so a second call throws IllegalStateException.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.EmptyViewForList;
import com.zalsanor.ordermaster.view.TopBarView;

public class DocumentaryDeletedActivity_ViewBinding implements Unbinder {
  private DocumentaryDeletedActivity target;

  public DocumentaryDeletedActivity_ViewBinding(DocumentaryDeletedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentaryDeletedActivity_ViewBinding(DocumentaryDeletedActivity target,
      View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewForList.class);
  }

  @Override
  public void unbind() {
    DocumentaryDeletedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.emptyView = null;
  }
}
