/*
 * Binds the views of TaskProduceScheduleFragment, and ButterKnife.bind creates it when the
 * fragment's view is created. The constructor looks up each required view by id, assigns it to the
 * fragment's package-private field, and routes clicks on the assignee row and the show/hide
 * container to taskHead and showOrHidden. unbind clears those fields and click listeners, and it
 * can run only once.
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

public class TaskProduceScheduleFragment_ViewBinding implements Unbinder {
    private TaskProduceScheduleFragment target;
    /**
     * The click targets are kept so unbind can detach their listeners.
     */
    private View taskHeadClickView;
    private View showOrHiddenClickView;

    public TaskProduceScheduleFragment_ViewBinding(TaskProduceScheduleFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from the layout or has another
        // type, and the description string names the field in that message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ScrollListView.class);
        target.promptMessageView = Utils.findRequiredViewAsType(source, R.id.tv_prompt_message, "field 'promptMessageView'", TextView.class);
        // The assignee row is both a bound field and a click target, so it is looked up once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.isv_task_head, "field 'taskHeadView' and method 'taskHead'");
        target.taskHeadView = Utils.castView(view, R.id.isv_task_head, "field 'taskHeadView'", InformationSelectView.class);
        taskHeadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {//防止点击事件多次重复调用
            @Override
            public void doClick(View p0) {
                target.taskHead();
            }
        });
        target.taskDueToView = Utils.findRequiredViewAsType(source, R.id.idv_task_due_to, "field 'taskDueToView'", InformationDateView.class);
        target.showOrHiddenView = Utils.findRequiredViewAsType(source, R.id.tv_show_or_hidden, "field 'showOrHiddenView'", TextView.class);
        // Only a click handler is attached to this container; the label that showOrHidden changes
        // is the separate tv_show_or_hidden view.
        view = Utils.findRequiredView(source, R.id.ll_show_or_hidden, "method 'showOrHidden'");
        showOrHiddenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOrHidden();
            }
        });
    }

    @Override
    public void unbind() {
        TaskProduceScheduleFragment target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.promptMessageView = null;
        target.taskHeadView = null;
        target.taskDueToView = null;
        target.showOrHiddenView = null;

        // Removing the listeners stops the views from calling back into a fragment whose fields
        // are now null.
        taskHeadClickView.setOnClickListener(null);
        taskHeadClickView = null;
        showOrHiddenClickView.setOnClickListener(null);
        showOrHiddenClickView = null;
    }
}
