/*
 * Binds the activity's pull list from the root view into its listView field and clears it on
 * unbind(). A second unbind() throws because target is nulled first.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SelectCurrencyActivity_ViewBinding implements Unbinder {
  private SelectCurrencyActivity target;

  public SelectCurrencyActivity_ViewBinding(SelectCurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectCurrencyActivity_ViewBinding(SelectCurrencyActivity target, View source) {
    this.target = target;

    // Throws if pull_list_view is missing or is not a PullToRefreshListView; the quoted text names
    // the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SelectCurrencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
