/*
 * Connects an ExpCalculateView to the label, editable content, percent and line views in its
 * layout, and releases them again. The constructor finds each view by id in the source view and
 * assigns it to the target's package-visible fields; unbind clears those fields and can succeed
 * only once.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpCalculateView_ViewBinding implements Unbinder {
    private ExpCalculateView target;

    public ExpCalculateView_ViewBinding(ExpCalculateView target) {
        this(target, target);
    }

    public ExpCalculateView_ViewBinding(ExpCalculateView target, View source) {
        this.target = target;

        target.txt_lable = Utils.findRequiredViewAsType(source, R.id.txt_lable, "field 'txt_lable'", TextView.class);
        target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", EditText.class);
        target.txt_percent = Utils.findRequiredViewAsType(source, R.id.txt_percent, "field 'txt_percent'", TextView.class);
        // v_line is looked up without a type check, so any View in the layout under that id is
        // accepted.
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    }

    @Override
    public void unbind() {
        ExpCalculateView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_lable = null;
        target.txt_content = null;
        target.txt_percent = null;
        target.v_line = null;
    }
}
