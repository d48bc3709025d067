/*
 * Connects DownloadFileActivity's six view fields to views in a layout and clears them again. The
 * one-argument constructor looks them up in the activity window's decor view. Each lookup goes
 * through ButterKnife's Utils.findRequiredViewAsType, which throws with the quoted field
 * description if an id is missing or the view has the wrong type. unbind nulls the fields once and
 * refuses a second call.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class DownloadFileActivity_ViewBinding implements Unbinder {
  private DownloadFileActivity target;

  public DownloadFileActivity_ViewBinding(DownloadFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadFileActivity_ViewBinding(DownloadFileActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.htv_text, "field 'headerTextView'", HeaderTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    target.editRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'editRelativeLayout'", LinearLayout.class);
    target.checkAllTextView = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'checkAllTextView'", TextView.class);
    target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'deleteTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadFileActivity target = this.target;
    // The target reference is cleared first, so a second unbind hits this check and throws
    // IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.headerTextView = null;
    target.listView = null;
    target.editRelativeLayout = null;
    target.checkAllTextView = null;
    target.deleteTextView = null;
  }
}
