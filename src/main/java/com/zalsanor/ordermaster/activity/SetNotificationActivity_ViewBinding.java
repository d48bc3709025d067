/*
 * Connects SetNotificationActivity's three toggle fields and its description text to their layout
 * ids, with no click handlers, and clears them again in unbind().
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class SetNotificationActivity_ViewBinding implements Unbinder {
  private SetNotificationActivity target;

  /**
   * Looks the views up under the window's decor view.
   */
  public SetNotificationActivity_ViewBinding(SetNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNotificationActivity_ViewBinding(SetNotificationActivity target, View source) {
    this.target = target;

    // Throws with the field name in the message when a view is missing or is not of the expected
    // type.
    target.receiveNewMessageToggleButton = Utils.findRequiredViewAsType(source, R.id.tb_receive_new_message, "field 'receiveNewMessageToggleButton'", ToggleButton.class);
    target.soundToggleButton = Utils.findRequiredViewAsType(source, R.id.tb_sound, "field 'soundToggleButton'", ToggleButton.class);
    target.shockToggleButton = Utils.findRequiredViewAsType(source, R.id.tb_shock, "field 'shockToggleButton'", ToggleButton.class);
    target.describeTextView = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'describeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SetNotificationActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiveNewMessageToggleButton = null;
    target.soundToggleButton = null;
    target.shockToggleButton = null;
    target.describeTextView = null;
  }
}
