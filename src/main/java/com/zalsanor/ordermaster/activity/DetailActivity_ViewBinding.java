/*
 * Finds DetailActivity's top bar and detail text view by id and stores them in its fields. Given
 * only the activity, it searches under the window's decor view. unbind nulls both fields and
 * throws if called again.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    public DetailActivity_ViewBinding(DetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type.
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        target.mTextViewDetail = Utils.findRequiredViewAsType(source, R.id.text_detail, "field 'mTextViewDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.mTextViewDetail = null;
    }
}
