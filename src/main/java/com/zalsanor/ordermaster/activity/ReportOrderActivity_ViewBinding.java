/*
 * A ButterKnife view binding for ReportOrderActivity. It finds the required tab row and ViewPager
 * in the source view, which by default is the decor view, and stores them in the activity's
 * fields. unbind sets those fields to null and forgets the target, so calling it twice throws
 * IllegalStateException.
 */
package com.zalsanor.ordermaster.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ReportOrderActivity_ViewBinding implements Unbinder {
    private ReportOrderActivity target;

    public ReportOrderActivity_ViewBinding(ReportOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReportOrderActivity_ViewBinding(ReportOrderActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'tabLayout'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ReportOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
