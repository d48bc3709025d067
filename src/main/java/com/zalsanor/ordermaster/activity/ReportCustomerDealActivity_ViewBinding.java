/*
 * A ButterKnife view binding for ReportCustomerDealActivity. It looks up the two required views in
 * a source view, which by default is the window's decor view, and assigns them to the activity's
 * fields. unbind sets those fields to null and forgets the target, so a second call throws.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.expand.ExpandTabView;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

public class ReportCustomerDealActivity_ViewBinding implements Unbinder {
    private ReportCustomerDealActivity target;

    public ReportCustomerDealActivity_ViewBinding(ReportCustomerDealActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReportCustomerDealActivity_ViewBinding(ReportCustomerDealActivity target, View source) {
        this.target = target;

        target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expand_tab_view, "field 'expandTabView'", ExpandTabView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list_view, "field 'listView'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        ReportCustomerDealActivity target = this.target;
        // The target is cleared first, so any repeated unbind fails here instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandTabView = null;
        target.listView = null;
    }
}
