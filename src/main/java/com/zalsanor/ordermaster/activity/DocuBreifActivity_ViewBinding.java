/*
 * Looks up the four views that DocuBreifActivity uses by layout id and assigns them to its fields,
 * then clears those fields again on unbind. Utils.findRequiredViewAsType throws when a view is
 * missing or has the wrong type, naming the field in the message.
 */
package com.zalsanor.ordermaster.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class DocuBreifActivity_ViewBinding implements Unbinder {
  private DocuBreifActivity target;

  @UiThread
  public DocuBreifActivity_ViewBinding(DocuBreifActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocuBreifActivity_ViewBinding(DocuBreifActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.layTabView = Utils.findRequiredViewAsType(source, R.id.layTabView, "field 'layTabView'", LinearLayout.class);
    target.ivJiaJi = Utils.findRequiredViewAsType(source, R.id.ivJiaJi, "field 'ivJiaJi'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DocuBreifActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.layTabView = null;
    target.ivJiaJi = null;
    target.viewPager = null;
  }
}
