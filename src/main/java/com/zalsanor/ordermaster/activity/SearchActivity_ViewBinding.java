/*
 * Binds SearchActivity's fields through ButterKnife. The constructor finds the search box, the
 * result list, the tip and history sections and their text views under the source view, and it
 * wires the cancel view's clicks to SearchActivity.cancel through a debouncing listener. Each
 * lookup is required, so a layout that lacks one of these ids fails at bind time instead of
 * leaving a null field. unbind nulls every bound field, removes the click listener and may run
 * only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131297027;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Defaults the lookup root to the window's decor view, which covers the whole content that was
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchText'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'tipLayout'", LinearLayout.class);
    target.customerNameView = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'customerNameView'", TextView.class);
    target.productNameView = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productNameView'", TextView.class);
    target.productSpecView = Utils.findRequiredViewAsType(source, R.id.tv_product_spec, "field 'productSpecView'", TextView.class);
    target.gidView = Utils.findRequiredViewAsType(source, R.id.tv_gid, "field 'gidView'", TextView.class);
    target.orderNumView = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'orderNumView'", TextView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'historyLayout'", LinearLayout.class);
    target.historyListView = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'historyListView'", ScrollListView.class);
    target.deleteHistoryView = Utils.findRequiredViewAsType(source, R.id.tv_delete_history, "field 'deleteHistoryView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    // The cancel view is stored so unbind can clear its listener.
    view2131297027 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so rapid taps call
    // cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.listView = null;
    target.tipLayout = null;
    target.customerNameView = null;
    target.productNameView = null;
    target.productSpecView = null;
    target.gidView = null;
    target.orderNumView = null;
    target.historyLayout = null;
    target.historyListView = null;
    target.deleteHistoryView = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
  }
}
