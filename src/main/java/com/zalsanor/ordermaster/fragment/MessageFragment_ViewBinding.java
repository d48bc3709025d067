/*
 * Wires MessageFragment to its inflated layout. It looks up the top bar, the pager and the three
 * tab views by id, assigns them to the fragment's fields, and sends clicks on each tab to
 * onClickTab. unbind reverses this: it nulls the fields and detaches the listeners so the views no
 * longer reach the fragment.
 */
package com.zalsanor.ordermaster.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.UnderLineTabView;
import com.zalsanor.ordermaster.view.TopBarView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Kept so that unbind can detach the click listener from this tab view.
   */
  private View view2131296957;

  private View view2131296953;

  private View view2131296954;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field or method, when the id is missing or has the
    // wrong type, so a layout mismatch fails at bind time.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab_task_notice, "method 'onClickTab'");
    view2131296957 = view;
    // Rapid repeated taps are debounced, so onClickTab runs once per distinct click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_dynamic_notice, "method 'onClickTab'");
    view2131296953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_dynamic_sys, "method 'onClickTab'");
    view2131296954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    // The same three tab views also fill tabViews, in the order that gives the indices 0, 1 and 2
    // used by setTabBadge.
    target.tabViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tab_task_notice, "field 'tabViews'", UnderLineTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_dynamic_notice, "field 'tabViews'", UnderLineTabView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_dynamic_sys, "field 'tabViews'", UnderLineTabView.class));
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.viewPager = null;
    target.tabViews = null;

    view2131296957.setOnClickListener(null);
    view2131296957 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;
    view2131296954.setOnClickListener(null);
    view2131296954 = null;
  }
}
