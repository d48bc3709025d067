/*
 * Finds the upload view's image, progress overlay and caption by id in the source view and assigns
 * them to the target's package-private fields; unbind clears them again. A missing id or a wrong
 * view type makes the lookup throw, with the field name in the message.
 */
package com.zalsanor.ordermaster.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class UpLoadImageView_ViewBinding implements Unbinder {
  private UpLoadImageView target;

  public UpLoadImageView_ViewBinding(UpLoadImageView target) {
    // With one argument, the target itself is the view searched for children.
    this(target, target);
  }

  public UpLoadImageView_ViewBinding(UpLoadImageView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.progressBgLayout = Utils.findRequiredViewAsType(source, R.id.ll_progress_bg, "field 'progressBgLayout'", LinearLayout.class);
    target.progressDescView = Utils.findRequiredViewAsType(source, R.id.tv_progress_desc, "field 'progressDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    UpLoadImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBgLayout = null;
    target.progressDescView = null;
  }
}
