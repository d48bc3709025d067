/*
 * Looks up the top bar, the scroll container and the display view of the new add-sample screen by
 * id and stores them in AddSampleActivity_new; unbind clears those three fields. No listeners are
 * attached, so no views are kept here.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpDisplayView;
import com.zalsanor.ordermaster.common.expview.ExpScrollView;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddSampleActivity_new_ViewBinding implements Unbinder {
    private AddSampleActivity_new target;

    /**
     * Uses the window's decor view as the lookup root.
     */
    public AddSampleActivity_new_ViewBinding(AddSampleActivity_new target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddSampleActivity_new_ViewBinding(AddSampleActivity_new target, View source) {
        this.target = target;

        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.exp_scrollView, "field 'rootView'", ExpScrollView.class);
        target.exp_display = Utils.findRequiredViewAsType(source, R.id.exp_display, "field 'exp_display'", ExpDisplayView.class);
    }

    @Override
    public void unbind() {
        AddSampleActivity_new target = this.target;
        // A second unbind call throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.rootView = null;
        target.exp_display = null;
    }
}
