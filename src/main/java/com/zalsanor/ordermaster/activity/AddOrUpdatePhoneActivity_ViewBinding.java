/*
 * Connects the phone screen's views to its activity. Each required view is looked up by id under
 * the source view and stored in the activity's fields, and focus changes, text edits and clicks
 * are forwarded to activity methods. The binder keeps its own references to every view that gets a
 * listener, plus both text watchers, so unbind can detach them later. unbind clears the activity
 * fields and listeners once, and any later call throws.
 */
package com.zalsanor.ordermaster.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddOrUpdatePhoneActivity_ViewBinding implements Unbinder {
  private AddOrUpdatePhoneActivity target;

  /**
   * Held apart from target.phoneText because unbind nulls the activity field before it detaches
   * the listeners from this view.
   */
  private View phoneEditView;

  /**
   * Kept so unbind can pass removeTextChangedListener the same watcher object that was added.
   */
  private TextWatcher phoneTextWatcher;

  private View clearPhoneIconView;

  private View verificationCodeEditView;

  private TextWatcher verificationCodeTextWatcher;

  private View clearVerificationCodeIconView;

  private View getVoiceTextView;

  private View getVerificationCodeTextView;

  public AddOrUpdatePhoneActivity_ViewBinding(AddOrUpdatePhoneActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AddOrUpdatePhoneActivity_ViewBinding(final AddOrUpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    // The description string names every field and method tied to this id and is used only in the
    // exception thrown when no view has that id.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'phoneText', method 'phoneFocusChange', and method 'phoneTextChanged'");
    target.phoneText = Utils.castView(view, R.id.et_phone, "field 'phoneText'", EditText.class);
    phoneEditView = view;
    // Only the focus flag is forwarded; the view argument is dropped because this listener is
    // attached to the phone field alone.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.phoneFocusChange(p1);
      }
    });
    // Only onTextChanged reacts, so every change to the field's text, typed or set from code,
    // calls phoneTextChanged once per change.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'clearPhoneView' and method 'clearPhoneText'");
    target.clearPhoneView = Utils.castView(view, R.id.iv_clear_phone, "field 'clearPhoneView'", ImageView.class);
    clearPhoneIconView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run past the
    // current one, so a fast double tap calls clearPhoneText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneText();
      }
    });
    // Wired the same way as the phone field, but focus and text changes go to the
    // verification-code handlers.
    view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'verificationCodeText', method 'verificationCodeFocusChange', and method 'verificationCodeTextChanged'");
    target.verificationCodeText = Utils.castView(view, R.id.et_verification_code, "field 'verificationCodeText'", EditText.class);
    verificationCodeEditView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.verificationCodeFocusChange(p1);
      }
    });
    verificationCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.verificationCodeTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(verificationCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_verification_code, "field 'clearVerificationCodeView' and method 'clearVerificationCodeText'");
    target.clearVerificationCodeView = Utils.castView(view, R.id.iv_clear_verification_code, "field 'clearVerificationCodeView'", ImageView.class);
    clearVerificationCodeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearVerificationCodeText();
      }
    });
    // Both request buttons are debounced like the clear icons, so a double tap starts getVoice or
    // getVerificationCode only once.
    view = Utils.findRequiredView(source, R.id.tv_get_voice, "field 'getVoiceView' and method 'getVoice'");
    target.getVoiceView = Utils.castView(view, R.id.tv_get_voice, "field 'getVoiceView'", TextView.class);
    getVoiceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'getVerificationCodeView' and method 'getVerificationCode'");
    target.getVerificationCodeView = Utils.castView(view, R.id.tv_get_verification_code, "field 'getVerificationCodeView'", TextView.class);
    getVerificationCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
  }

  @Override
  public void unbind() {
    AddOrUpdatePhoneActivity target = this.target;
    // Because target is set to null on the next line, a second unbind reaches this exception
    // instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, including topBarView, which had no
    // listener.
    target.topBarView = null;
    target.phoneText = null;
    target.clearPhoneView = null;
    target.verificationCodeText = null;
    target.clearVerificationCodeView = null;
    target.getVoiceView = null;
    target.getVerificationCodeView = null;

    // Listeners are detached through the binder's own view fields, since the matching activity
    // fields were nulled above.
    phoneEditView.setOnFocusChangeListener(null);
    ((TextView) phoneEditView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneEditView = null;
    clearPhoneIconView.setOnClickListener(null);
    clearPhoneIconView = null;
    verificationCodeEditView.setOnFocusChangeListener(null);
    ((TextView) verificationCodeEditView).removeTextChangedListener(verificationCodeTextWatcher);
    verificationCodeTextWatcher = null;
    verificationCodeEditView = null;
    clearVerificationCodeIconView.setOnClickListener(null);
    clearVerificationCodeIconView = null;
    getVoiceTextView.setOnClickListener(null);
    getVoiceTextView = null;
    getVerificationCodeTextView.setOnClickListener(null);
    getVerificationCodeTextView = null;
  }
}
