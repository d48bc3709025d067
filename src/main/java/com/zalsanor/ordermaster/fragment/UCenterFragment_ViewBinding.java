/*
 * Attaches the eight views of a UCenterFragment layout to the fragment's fields and detaches them
 * again. The constructor fills each field with a required, type-checked lookup under source, so a
 * missing id or a mismatched view type fails at bind time. unbind() clears the target reference
 * first and then nulls each field; a second call throws. No listeners are set here, because the
 * fragment wires its own clicks.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class UCenterFragment_ViewBinding implements Unbinder {
  private UCenterFragment target;

  public UCenterFragment_ViewBinding(UCenterFragment target, View source) {
    this.target = target;

    target.rlay_user_info = Utils.findRequiredViewAsType(source, R.id.rlay_user_info, "field 'rlay_user_info'", RelativeLayout.class);
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
    target.txt_user_department = Utils.findRequiredViewAsType(source, R.id.txt_user_department, "field 'txt_user_department'", TextView.class);
    target.iv_user_header = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'iv_user_header'", ImageView.class);
    target.txt_server = Utils.findRequiredViewAsType(source, R.id.txt_server, "field 'txt_server'", TextView.class);
    target.txt_setting = Utils.findRequiredViewAsType(source, R.id.txt_setting, "field 'txt_setting'", TextView.class);
    target.txt_page = Utils.findRequiredViewAsType(source, R.id.txt_page, "field 'txt_page'", TextView.class);
    target.txt_about = Utils.findRequiredViewAsType(source, R.id.txt_about, "field 'txt_about'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local before clearing this.target lets the fields still be nulled, while any
    // later unbind() sees null and throws.
    UCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlay_user_info = null;
    target.txt_user_name = null;
    target.txt_user_department = null;
    target.iv_user_header = null;
    target.txt_server = null;
    target.txt_setting = null;
    target.txt_page = null;
    target.txt_about = null;
  }
}
