/*
 * Finds the top bar, label and call-number views of OverDueActivity in a root view and assigns
 * them to its fields. unbind sets those fields back to null. The one-argument constructor uses the
 * window's decor view as the root. A missing view or a view of the wrong type makes the lookup
 * throw.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class OverDueActivity_ViewBinding implements Unbinder {
  private OverDueActivity target;

  public OverDueActivity_ViewBinding(OverDueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OverDueActivity_ViewBinding(OverDueActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.textView_label, "field 'textLabel'", TextView.class);
    target.callPhone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'callPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    OverDueActivity target = this.target;
    // target is nulled just after this check, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.textLabel = null;
    target.callPhone = null;
  }
}
