/*
 * Binds the activity's top bar and pull list fields to views found by id under a root view, which
 * defaults to the window's decor view. The required-view lookups fail at binding time if a view is
 * missing or has the wrong type.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class TaskStatusRecordingActivity_ViewBinding implements Unbinder {
    private TaskStatusRecordingActivity target;

    public TaskStatusRecordingActivity_ViewBinding(TaskStatusRecordingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TaskStatusRecordingActivity_ViewBinding(TaskStatusRecordingActivity target, View source) {
        this.target = target;

        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        TaskStatusRecordingActivity target = this.target;
        // unbind works once: it nulls both fields and the target, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.listView = null;
    }
}
