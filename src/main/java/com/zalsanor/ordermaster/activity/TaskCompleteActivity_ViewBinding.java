/*
 * Connects TaskCompleteActivity to its layout. The constructor finds seven views by id and stores
 * them in the activity's fields, and unbind sets those fields back to null. Every lookup is
 * required, so a missing id or a view of the wrong type fails here at bind time rather than later.
 * unbind may be called only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class TaskCompleteActivity_ViewBinding implements Unbinder {
  private TaskCompleteActivity target;

  public TaskCompleteActivity_ViewBinding(TaskCompleteActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public TaskCompleteActivity_ViewBinding(TaskCompleteActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    target.iv_edit_note = Utils.findRequiredViewAsType(source, R.id.iv_edit_note, "field 'iv_edit_note'", ImageView.class);
    target.txt_note = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'txt_note'", TextView.class);
    target.lay_bottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayout.class);
    // layContianer receives the buttons built in createBottom, while lay_bottom is the bar that is
    // shown or hidden around it.
    target.layContianer = Utils.findRequiredViewAsType(source, R.id.layContianer, "field 'layContianer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TaskCompleteActivity target = this.target;
    // A second call throws, because target is set to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.iv_status = null;
    target.txt_status = null;
    target.iv_edit_note = null;
    target.txt_note = null;
    target.lay_bottom = null;
    target.layContianer = null;
  }
}
