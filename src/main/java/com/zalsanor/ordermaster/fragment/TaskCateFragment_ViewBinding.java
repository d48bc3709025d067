/*
 * Assigns TaskCateFragment's list and empty-state views from the inflated layout by id, and clears
 * them again on unbind.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.EmptyViewForList;

public class TaskCateFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second call can be detected.
   */
  private TaskCateFragment target;

  public TaskCateFragment_ViewBinding(TaskCateFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view is not of the given type.
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewForList.class);
  }

  @Override
  public void unbind() {
    TaskCateFragment target = this.target;
    // A repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iRecyclerView = null;
    target.emptyView = null;
  }
}
