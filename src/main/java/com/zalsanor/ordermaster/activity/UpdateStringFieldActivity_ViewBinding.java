/*
 * Butter Knife binding for UpdateStringFieldActivity. The constructors find the top bar and the
 * input by id under the given root, which is the window's decor view by default. They assign both
 * views to the activity's fields and fail if either view is missing or of the wrong type. unbind
 * nulls those fields and may run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class UpdateStringFieldActivity_ViewBinding implements Unbinder {
  private UpdateStringFieldActivity target;

  public UpdateStringFieldActivity_ViewBinding(UpdateStringFieldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateStringFieldActivity_ViewBinding(UpdateStringFieldActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.fieldEditText = Utils.findRequiredViewAsType(source, R.id.et_field, "field 'fieldEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateStringFieldActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.fieldEditText = null;
  }
}
