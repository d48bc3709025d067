/*
 * Connects MainActivity's layout to its fields and click handlers. The constructor finds the view
 * pager, point text, header layout and four tab text views inside the given root view and stores
 * them on the activity. It then attaches debounced listeners: the four tab containers call
 * onClickTab and the message icon calls onMessageClick. Each clickable view is also kept in a
 * field here so that unbind can detach its listener. unbind clears the activity's fields and all
 * five listeners, and may run only once per binding.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.NotSlideViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131296718;

  private View view2131296709;

  private View view2131296723;

  private View view2131296703;

  private View view2131296631;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set. Otherwise the required lookups throw because the views are missing.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NotSlideViewPager.class);
    target.pointView = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'pointView'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'headerLayout'", RelativeLayout.class);
    // All four tab containers route to the same onClickTab method and pass it the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClickTab'");
    view2131296718 = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so a quick double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_documentary, "method 'onClickTab'");
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClickTab'");
    view2131296723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chart, "method 'onClickTab'");
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onMessageClick'");
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick(p0);
      }
    });
    // The array holds the home, documentary, message and chart text views in that order, so index
    // 0 is home and index 3 is chart.
    target.tabViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tabViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_documentary, "field 'tabViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tabViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tabViews'", TextView.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null right after this check, so a second unbind call fails here rather than
    // clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pointView = null;
    target.headerLayout = null;
    target.tabViews = null;

    // Listeners are removed through the views stored in this class, because the activity's fields
    // have already been set to null above.
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
  }
}
