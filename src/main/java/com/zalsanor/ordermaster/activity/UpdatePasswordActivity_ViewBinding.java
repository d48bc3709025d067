/*
 * Connects UpdatePasswordActivity's view fields and handlers to the inflated layout, and later
 * detaches them. The one-argument constructor uses the activity window's decor view as the root.
 * The other looks up each required view and assigns it to the activity's field. It then attaches
 * focus listeners and text watchers to the three password fields, and debounced click listeners to
 * the three clear icons. The views that received listeners are kept in fields, so unbind can
 * remove exactly those listeners and null every reference; unbind may run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.view.TopBarView;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as cleared.
   */
  private UpdatePasswordActivity target;

  /**
   * The original-password field and its watcher are kept so unbind can detach that same watcher
   * instance; the next two pairs serve the new and confirmation fields.
   */
  private View view2131296399;

  private TextWatcher view2131296399TextWatcher;

  private View view2131296398;

  private TextWatcher view2131296398TextWatcher;

  private View view2131296402;

  private TextWatcher view2131296402TextWatcher;

  /**
   * Clear icons, kept only so unbind can remove their click listeners.
   */
  private View view2131296613;

  private View view2131296612;

  private View view2131296616;

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // field in its message.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.orgLayoutPassword = Utils.findRequiredViewAsType(source, R.id.layout_org_password, "field 'orgLayoutPassword'", LinearLayout.class);
    target.orgLayoutLine = Utils.findRequiredViewAsType(source, R.id.layout_org_line, "field 'orgLayoutLine'", LineView.class);
    // Lookup and cast are split here so the same view can be both assigned to the field and given
    // listeners.
    view = Utils.findRequiredView(source, R.id.et_org_password, "field 'orgPasswordText', method 'orgPasswordTextChanged', and method 'orgPasswordFocusChange'");
    target.orgPasswordText = Utils.castView(view, R.id.et_org_password, "field 'orgPasswordText'", EditText.class);
    view2131296399 = view;
    // The original password field refreshes its clear button on focus changes and on typing
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // orgPasswordTextChanged runs first and orgPasswordFocusChange second, so the focus rule
        // decides the final icon state. For example, losing focus with text first shows the icon
        // and then hides it.
        target.orgPasswordTextChanged();
        target.orgPasswordFocusChange(p1);
      }
    });
    // Only onTextChanged acts; the before and after callbacks are left empty.
    view2131296399TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.orgPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view2131296399).addTextChangedListener(view2131296399TextWatcher);
    // The new-password field gets the focus rule on focus changes and the text rule on edits,
    // without the combined call used for the original field.
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'newPasswordText', method 'newPasswordFocusChange', and method 'newPasswordTextChanged'");
    target.newPasswordText = Utils.castView(view, R.id.et_new_password, "field 'newPasswordText'", EditText.class);
    view2131296398 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.newPasswordFocusChange(p1);
      }
    });
    view2131296398TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.newPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296398TextWatcher);
    // The confirmation field is wired like the new-password field, so its icon follows the same
    // focus and text rules.
    view = Utils.findRequiredView(source, R.id.et_renew_password, "field 'renewPasswordText', method 'renewPasswordFocusChange', and method 'renewPasswordTextChanged'");
    target.renewPasswordText = Utils.castView(view, R.id.et_renew_password, "field 'renewPasswordText'", EditText.class);
    view2131296402 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.renewPasswordFocusChange(p1);
      }
    });
    view2131296402TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.renewPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296402TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_org_password, "field 'clearOrgPasswordView' and method 'clearOrgPasswordText'");
    target.clearOrgPasswordView = Utils.castView(view, R.id.iv_clear_org_password, "field 'clearOrgPasswordView'", ImageView.class);
    view2131296613 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs the clear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOrgPasswordText();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_new_password, "field 'clearNewPasswordView' and method 'clearNewPasswordText'");
    target.clearNewPasswordView = Utils.castView(view, R.id.iv_clear_new_password, "field 'clearNewPasswordView'", ImageView.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearNewPasswordText();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_renew_password, "field 'clearRenewPasswordView' and method 'clearRenewPasswordText'");
    target.clearRenewPasswordView = Utils.castView(view, R.id.iv_clear_renew_password, "field 'clearRenewPasswordView'", ImageView.class);
    view2131296616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearRenewPasswordText();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so any later call is caught by the check above.
    this.target = null;

    // Drops the activity's view references so the views are no longer held after unbinding.
    target.topBarView = null;
    target.orgLayoutPassword = null;
    target.orgLayoutLine = null;
    target.orgPasswordText = null;
    target.newPasswordText = null;
    target.renewPasswordText = null;
    target.clearOrgPasswordView = null;
    target.clearNewPasswordView = null;
    target.clearRenewPasswordView = null;

    // Removing a text watcher needs the same object that was added, which is why each watcher was
    // kept in a field.
    view2131296399.setOnFocusChangeListener(null);
    ((TextView) view2131296399).removeTextChangedListener(view2131296399TextWatcher);
    view2131296399TextWatcher = null;
    view2131296399 = null;
    view2131296398.setOnFocusChangeListener(null);
    ((TextView) view2131296398).removeTextChangedListener(view2131296398TextWatcher);
    view2131296398TextWatcher = null;
    view2131296398 = null;
    view2131296402.setOnFocusChangeListener(null);
    ((TextView) view2131296402).removeTextChangedListener(view2131296402TextWatcher);
    view2131296402TextWatcher = null;
    view2131296402 = null;
    // Clear icons lose only their click listeners; they never had focus or text listeners.
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
  }
}
