/*
 * Assigns HeaderTextView.textView from the tv_text view under source and clears it in unbind. Each
 * instance can unbind only once: a second call finds target already null and throws.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class HeaderTextView_ViewBinding implements Unbinder {
  private HeaderTextView target;

  public HeaderTextView_ViewBinding(HeaderTextView target) {
    this(target, target);
  }

  public HeaderTextView_ViewBinding(HeaderTextView target, View source) {
    this.target = target;

    // Throws if tv_text is absent or is not a TextView, rather than leaving textView null.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
