/*
 * Connects LoginActivity's layout to its fields and handlers. The constructor finds each required
 * view under source, casts it into the matching target field, and attaches focus, text and click
 * listeners that only forward to target methods. It keeps every listened-to view and text watcher
 * in its own field so that unbind can detach exactly those. unbind works once; a second call
 * throws.
 */
package com.zalsanor.ordermaster.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listeners from these same views.
   */
  private View view2131296401;
  private TextWatcher view2131296401TextWatcher;
  private View view2131296615;
  private View view2131296400;
  private TextWatcher view2131296400TextWatcher;
  private View view2131296614;
  private View view2131296310;
  private View view2131296311;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is not found, and the description string names the field and methods in
    // that error.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'phoneText', method 'phoneFocusChange', and method 'phoneTextChanged'");
    target.phoneText = Utils.castView(view, R.id.et_phone, "field 'phoneText'", EditText.class);
    view2131296401 = view;
    // Only the focus flag is forwarded; the target reads the field text itself.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.phoneFocusChange(p1);
      }
    });
    // Only onTextChanged does anything; the other two callbacks are required by TextWatcher and
    // left empty.
    view2131296401TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296401TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'clearPhoneView' and method 'clearPhoneText'");
    target.clearPhoneView = Utils.castView(view, R.id.iv_clear_phone, "field 'clearPhoneView'", ImageView.class);
    view2131296615 = view;
    // Butter Knife's debouncing listener drops a click that comes right after another debounced
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneText();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_password, "field 'passwordText', method 'passwordFocusChange', and method 'passwordTextChanged'");
    target.passwordText = Utils.castView(view, R.id.et_password, "field 'passwordText'", EditText.class);
    view2131296400 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.passwordFocusChange(p1);
      }
    });
    view2131296400TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296400TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_password, "field 'clearPasswordView' and method 'clearPasswordText'");
    target.clearPasswordView = Utils.castView(view, R.id.iv_clear_password, "field 'clearPasswordView'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPasswordText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'forgetPasswordButton' and method 'forgetPassword'");
    target.forgetPasswordButton = Utils.castView(view, R.id.btn_forget_password, "field 'forgetPasswordButton'", Button.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    // The login button gets a click handler only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Reading target into a local first lets the null check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so it no longer holds the views.
    target.phoneText = null;
    target.clearPhoneView = null;
    target.passwordText = null;
    target.clearPasswordView = null;
    target.forgetPasswordButton = null;

    // removeTextChangedListener needs the same watcher instance that was added, which is why each
    // watcher was kept.
    view2131296401.setOnFocusChangeListener(null);
    ((TextView) view2131296401).removeTextChangedListener(view2131296401TextWatcher);
    view2131296401TextWatcher = null;
    view2131296401 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296400.setOnFocusChangeListener(null);
    ((TextView) view2131296400).removeTextChangedListener(view2131296400TextWatcher);
    view2131296400TextWatcher = null;
    view2131296400 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
