/*
 * Binds the top bar and organization list of ChooseOrgActivity and forwards list item taps to its
 * onItemClick, passing only the parent and the position. unbind clears both fields and removes the
 * item listener.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.ScrollListView;
import com.zalsanor.ordermaster.view.TopBarView;

public class ChooseOrgActivity_ViewBinding implements Unbinder {
    private ChooseOrgActivity target;

    private View view2131296689;

    public ChooseOrgActivity_ViewBinding(ChooseOrgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseOrgActivity_ViewBinding(final ChooseOrgActivity target, View source) {
        this.target = target;

        View view;
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        // castView checks for the ScrollListView type; the later AdapterView casts rely on that
        // class being an AdapterView.
        view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ScrollListView.class);
        view2131296689 = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // The tapped view and row id are dropped; the activity reads the item through the
                // adapter view.
                target.onItemClick(p0, p2);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseOrgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled, then the item listener is removed, so the list no longer refers
        // to the activity.
        target.topBarView = null;
        target.listView = null;

        ((AdapterView<?>)view2131296689).setOnItemClickListener(null);
        view2131296689 = null;
    }
}
