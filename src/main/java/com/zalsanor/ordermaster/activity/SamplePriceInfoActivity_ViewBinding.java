/*
 * Binds SamplePriceInfoActivity's views through ButterKnife. The constructor looks up the top bar,
 * the list and the specs label in the given root view, and it routes clicks on the specs toggle
 * row to showOrHiddenSpecs through a debouncing listener. unbind reverses this once, and a second
 * call throws.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class SamplePriceInfoActivity_ViewBinding implements Unbinder {
  private SamplePriceInfoActivity target;

  private View view2131296745;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this runs.
   */
  public SamplePriceInfoActivity_ViewBinding(SamplePriceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SamplePriceInfoActivity_ViewBinding(final SamplePriceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    target.showOrHiddenSpecsView = Utils.findRequiredViewAsType(source, R.id.tv_show_or_hidden_specs, "field 'showOrHiddenSpecsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_show_or_hidden_specs, "method 'showOrHiddenSpecs'");
    // Kept so unbind can detach the click listener from this same view.
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHiddenSpecs();
      }
    });
  }

  @Override
  public void unbind() {
    SamplePriceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.topBarView = null;
    target.listView = null;
    target.showOrHiddenSpecsView = null;

    view2131296745.setOnClickListener(null);
    view2131296745 = null;
  }
}
