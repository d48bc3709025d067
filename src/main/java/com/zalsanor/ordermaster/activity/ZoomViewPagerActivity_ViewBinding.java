/*
 * Binds the five annotated view fields of ZoomViewPagerActivity to views found by id, and sets
 * them back to null on unbind.
 */
package com.zalsanor.ordermaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.ZoomViewPager;

public class ZoomViewPagerActivity_ViewBinding implements Unbinder {
  private ZoomViewPagerActivity target;

  @UiThread
  public ZoomViewPagerActivity_ViewBinding(ZoomViewPagerActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoomViewPagerActivity_ViewBinding(ZoomViewPagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, and typed lookups also throw when the view has
    // another class.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.zoomViewPager = Utils.findRequiredViewAsType(source, R.id.zoom_view_pager, "field 'zoomViewPager'", ZoomViewPager.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTextView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
    target.downloadFileView = Utils.findRequiredViewAsType(source, R.id.tv_download_file, "field 'downloadFileView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoomViewPagerActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast.
    this.target = null;

    target.topBarView = null;
    target.zoomViewPager = null;
    target.nameTextView = null;
    target.lineView = null;
    target.downloadFileView = null;
  }
}
