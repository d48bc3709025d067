/*
 * Looks up the activity's four required views in a root view and stores them in its fields; unbind
 * sets those fields back to null and throws on a second call.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

/**
 * 任务的详情(审核任务)
 */

public class TaskApproveActivity_ViewBinding implements Unbinder {
    private TaskApproveActivity target;

    public TaskApproveActivity_ViewBinding(TaskApproveActivity target) {
        // Without an explicit root, lookups search the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TaskApproveActivity_ViewBinding(TaskApproveActivity target, View source) {
        this.target = target;
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
        target.lay_bottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayout.class);
        target.layContianer = Utils.findRequiredViewAsType(source, R.id.layContianer, "field 'layContianer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TaskApproveActivity target = this.target;
        // Clearing target first makes a second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.listView = null;
        target.lay_bottom = null;
        target.layContianer = null;

    }
}
