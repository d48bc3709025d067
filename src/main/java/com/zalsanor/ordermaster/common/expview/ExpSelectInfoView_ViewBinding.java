/*
 * Fills the @BindView fields of ExpSelectInfoView with the views found by id under a source view,
 * and clears them again on unbind; ButterKnife.bind finds this class by its name. Each lookup
 * fails if its id is missing or the view has the wrong type. unbind may run only once: a second
 * call throws, because target is already null.
 */
package com.zalsanor.ordermaster.common.expview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class ExpSelectInfoView_ViewBinding implements Unbinder {
  private ExpSelectInfoView target;

  public ExpSelectInfoView_ViewBinding(ExpSelectInfoView target) {
    this(target, target);
  }

  public ExpSelectInfoView_ViewBinding(ExpSelectInfoView target, View source) {
    this.target = target;

    target.txt_lable = Utils.findRequiredViewAsType(source, R.id.txt_lable, "field 'txt_lable'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  public void unbind() {
    ExpSelectInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_lable = null;
    target.txt_content = null;
    target.iv_arrow = null;
    target.v_line = null;
  }
}
