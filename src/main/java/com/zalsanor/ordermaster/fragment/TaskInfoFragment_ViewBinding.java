/*
 * Connects TaskInfoFragment's list and empty-view fields to views in an inflated layout and clears
 * them again on unbind.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.EmptyViewForList;

public class TaskInfoFragment_ViewBinding implements Unbinder {
  private TaskInfoFragment target;

  public TaskInfoFragment_ViewBinding(TaskInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is absent or the view has another type, so a
    // layout change shows up at bind time.
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyViewForList.class);
  }

  @Override
  public void unbind() {
    TaskInfoFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iRecyclerView = null;
    target.emptyView = null;
  }
}
