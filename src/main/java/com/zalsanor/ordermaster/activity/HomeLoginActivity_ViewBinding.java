/*
 * Binds HomeLoginActivity's gesture view, avatar image, user name and forget-password text by id
 * from the layout, without adding any listeners; the activity sets its own in setListener. unbind
 * nulls these four fields and throws if called a second time.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.LocusPassWordView;

public class HomeLoginActivity_ViewBinding implements Unbinder {
  private HomeLoginActivity target;

  public HomeLoginActivity_ViewBinding(HomeLoginActivity target) {
    // Ids are searched from the window's decor view, so the content view must be set first, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public HomeLoginActivity_ViewBinding(HomeLoginActivity target, View source) {
    this.target = target;

    target.lpwv = Utils.findRequiredViewAsType(source, R.id.mLocusPassWordView, "field 'lpwv'", LocusPassWordView.class);
    target.mImageViewUser = Utils.findRequiredViewAsType(source, R.id.image_user_photo, "field 'mImageViewUser'", ImageView.class);
    target.mTextViewUser = Utils.findRequiredViewAsType(source, R.id.textView_username, "field 'mTextViewUser'", TextView.class);
    target.forgetPasswordTextView = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'forgetPasswordTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later call sees null and throws.
    this.target = null;

    target.lpwv = null;
    target.mImageViewUser = null;
    target.mTextViewUser = null;
    target.forgetPasswordTextView = null;
  }
}
