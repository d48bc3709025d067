/*
 * Connects TaskAssignActivity to its layout. The constructor looks up the top bar and the pull
 * list into the activity's fields and makes ll_search call search(). unbind clears those fields
 * and the click listener, and it may run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskAssignActivity_ViewBinding implements Unbinder {
  private TaskAssignActivity target;

  /**
   * Kept so that unbind can remove the click listener from the ll_search view.
   */
  private View view2131296743;

  public TaskAssignActivity_ViewBinding(TaskAssignActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public TaskAssignActivity_ViewBinding(final TaskAssignActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'search'");
    view2131296743 = view;
    // ButterKnife's debouncing listener ignores a click that arrives in the same frame as one
    // already handled, so a double tap opens SearchActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    TaskAssignActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.mPullToRefreshListView = null;

    view2131296743.setOnClickListener(null);
    view2131296743 = null;
  }
}
