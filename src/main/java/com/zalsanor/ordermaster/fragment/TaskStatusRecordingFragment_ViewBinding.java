/*
 * Binds TaskStatusRecordingFragment's fields to its layout views and wires the assignee row's
 * click to the fragment's taskHead method.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.view.ScrollListView;

public class TaskStatusRecordingFragment_ViewBinding implements Unbinder {
  private TaskStatusRecordingFragment target;

  /**
   * Keeps the assignee view so that unbind can remove the click listener set on it.
   */
  private View view2131296596;

  public TaskStatusRecordingFragment_ViewBinding(final TaskStatusRecordingFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ScrollListView.class);
    target.promptMessageView = Utils.findRequiredViewAsType(source, R.id.tv_prompt_message, "field 'promptMessageView'", TextView.class);
    // Found as a plain View first because the same view serves both the field and the click
    // handler. castView then checks its type.
    view = Utils.findRequiredView(source, R.id.isv_task_head, "field 'taskHeadView' and method 'taskHead'");
    target.taskHeadView = Utils.castView(view, R.id.isv_task_head, "field 'taskHeadView'", InformationSelectView.class);
    view2131296596 = view;
    // A debouncing listener drops rapid repeat clicks, so one tap opens the assign screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.taskHead();
      }
    });
    target.taskDueToView = Utils.findRequiredViewAsType(source, R.id.idv_task_due_to, "field 'taskDueToView'", InformationDateView.class);
  }

  @Override
  public void unbind() {
    TaskStatusRecordingFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.promptMessageView = null;
    target.taskHeadView = null;
    target.taskDueToView = null;

    // Removing the listener stops clicks from reaching a fragment whose fields are now null.
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
  }
}
