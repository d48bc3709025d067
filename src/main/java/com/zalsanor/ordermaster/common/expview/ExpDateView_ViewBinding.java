/*
 * Connects an ExpDateView to the label, content, arrow and line views from its layout, and
 * releases them. The constructor finds each view by id in the source view and casts it to the
 * field's type; unbind clears the fields and throws IllegalStateException if called a second time.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpDateView_ViewBinding implements Unbinder {
    private ExpDateView target;

    public ExpDateView_ViewBinding(ExpDateView target) {
        this(target, target);
    }

    public ExpDateView_ViewBinding(ExpDateView target, View source) {
        this.target = target;

        target.txt_lable = Utils.findRequiredViewAsType(source, R.id.txt_lable, "field 'txt_lable'", TextView.class);
        // txt_content is bound as a plain TextView, so the date text is shown rather than typed,
        // and its value comes from the picker dialog.
        target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
        target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    }

    @Override
    public void unbind() {
        ExpDateView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_lable = null;
        target.txt_content = null;
        target.iv_arrow = null;
        target.v_line = null;
    }
}
