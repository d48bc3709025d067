/*
 * Finds the label TextView by id in the source view and assigns it to an ExpDriverLineView. unbind
 * clears it and throws IllegalStateException if the binding was already released.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpDriverLineView_ViewBinding implements Unbinder {
    private ExpDriverLineView target;

    /**
     * The one-argument form uses the view itself as the root for the lookup.
     */
    public ExpDriverLineView_ViewBinding(ExpDriverLineView target) {
        this(target, target);
    }

    public ExpDriverLineView_ViewBinding(ExpDriverLineView target, View source) {
        this.target = target;

        target.txt_lable = Utils.findRequiredViewAsType(source, R.id.txt_lable, "field 'txt_lable'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpDriverLineView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_lable = null;
    }
}
