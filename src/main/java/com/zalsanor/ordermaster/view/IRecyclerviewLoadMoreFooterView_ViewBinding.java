/*
 * ButterKnife binding that assigns the rotating ImageView and the description TextView of the
 * load-more footer and clears both on unbind. The one-argument constructor searches the footer
 * view itself.
 */
package com.zalsanor.ordermaster.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class IRecyclerviewLoadMoreFooterView_ViewBinding implements Unbinder {
  private IRecyclerviewLoadMoreFooterView target;

  public IRecyclerviewLoadMoreFooterView_ViewBinding(IRecyclerviewLoadMoreFooterView target) {
    this(target, target);
  }

  public IRecyclerviewLoadMoreFooterView_ViewBinding(IRecyclerviewLoadMoreFooterView target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here with the quoted field name, so the layout must
    // contain both ids.
    target.rotateView = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'rotateView'", ImageView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descView'", TextView.class);
  }

  @Override
  public void unbind() {
    IRecyclerviewLoadMoreFooterView target = this.target;
    // Only the first unbind succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotateView = null;
    target.descView = null;
  }
}
