/*
 * Binds SetFirstPageActivity's radio group and its six radio buttons by id, and releases them on
 * unbind. The group is bound from rg_first_page, and the buttons use the same ids that the
 * activity's switches compare against.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class SetFirstPageActivity_ViewBinding implements Unbinder {
  private SetFirstPageActivity target;

  public SetFirstPageActivity_ViewBinding(SetFirstPageActivity target) {
    // Searches the activity's whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public SetFirstPageActivity_ViewBinding(SetFirstPageActivity target, View source) {
    this.target = target;

    // A required lookup, so a layout without this group fails here rather than at init's check
    // call.
    target.rg_first_page = Utils.findRequiredViewAsType(source, R.id.rg_first_page, "field 'rg_first_page'", RadioGroup.class);
    target.rbGdw = Utils.findRequiredViewAsType(source, R.id.rb_gdw, "field 'rbGdw'", RadioButton.class);
    target.rbSample = Utils.findRequiredViewAsType(source, R.id.rb_sample, "field 'rbSample'", RadioButton.class);
    target.rbPrice = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'rbPrice'", RadioButton.class);
    target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rbOrder'", RadioButton.class);
    target.rbChart = Utils.findRequiredViewAsType(source, R.id.rb_chart, "field 'rbChart'", RadioButton.class);
    target.rbTask = Utils.findRequiredViewAsType(source, R.id.rb_task, "field 'rbTask'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SetFirstPageActivity target = this.target;
    // A repeated unbind fails because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_first_page = null;
    target.rbGdw = null;
    target.rbSample = null;
    target.rbPrice = null;
    target.rbOrder = null;
    target.rbChart = null;
    target.rbTask = null;
  }
}
