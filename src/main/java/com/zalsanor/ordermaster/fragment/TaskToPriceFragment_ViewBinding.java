/*
 * Wires a TaskToPriceFragment to its inflated layout: the constructor looks up four required views
 * under source and stores them in the fragment's fields. It also routes clicks on the task-head
 * view to target.taskHead(), and unbind() reverses all of it once. The lookups are required, so a
 * missing id or a wrong view type fails during construction.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationDateView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;

public class TaskToPriceFragment_ViewBinding implements Unbinder {
    private TaskToPriceFragment target;

    /**
     * Keeps the clicked view so unbind() can detach its listener after the fragment's field has
     * been cleared.
     */
    private View view7f090154;

    public TaskToPriceFragment_ViewBinding(final TaskToPriceFragment target, View source) {
        this.target = target;

        View view;
        target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.isv_task_head, "field 'taskHeadView' and method 'taskHead'");
        target.taskHeadView = Utils.castView(view, R.id.isv_task_head, "field 'taskHeadView'", InformationSelectView.class);
        view7f090154 = view;
        // DebouncingOnClickListener ignores further clicks until the pending one has been posted
        // through, so rapid taps call taskHead() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.taskHead();
            }
        });
        target.taskDueToView = Utils.findRequiredViewAsType(source, R.id.idv_task_due_to, "field 'taskDueToView'", InformationDateView.class);
        target.toPriceLayout = Utils.findRequiredViewAsType(source, R.id.ll_to_price, "field 'toPriceLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TaskToPriceFragment target = this.target;
        // Nulling target first makes a second unbind() throw instead of touching the fragment
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.taskHeadView = null;
        target.taskDueToView = null;
        target.toPriceLayout = null;

        view7f090154.setOnClickListener(null);
        view7f090154 = null;
    }
}
