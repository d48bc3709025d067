/*
 * Connects the views of a FindPasswordActivity to its fields and routes their events to its
 * methods, then undoes all of it in unbind. The constructor looks up each view by id under the
 * source view and casts it into the matching activity field. It then attaches focus listeners,
 * text watchers or debounced click listeners that call straight back into the target activity.
 * Every view that gets a listener is also kept in a field of this object, so unbind can detach
 * exactly those listeners later. unbind works once; a second call throws.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Activity the bindings write into; unbind sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  private FindPasswordActivity target;

  private View view2131296401;

  /**
   * Kept because removeTextChangedListener needs the same watcher object that was added, so unbind
   * can take this one off the phone field.
   */
  private TextWatcher view2131296401TextWatcher;

  private View view2131296615;

  private View view2131296404;

  private TextWatcher view2131296404TextWatcher;

  private View view2131296617;

  private View view2131297066;

  private View view2131297065;

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only names the field in the error that ButterKnife raises when the id
    // is missing from the layout.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    // One lookup serves the field and both listeners; the same view is then cast for the field and
    // kept raw for unbind.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'phoneText', method 'phoneFocusChange', and method 'phoneTextChanged'");
    target.phoneText = Utils.castView(view, R.id.et_phone, "field 'phoneText'", EditText.class);
    view2131296401 = view;
    // Only the new focus state is forwarded, true on gaining focus and false on losing it; the
    // view argument is dropped.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.phoneFocusChange(p1);
      }
    });
    view2131296401TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of the phone text, typed or set in code, and passes the activity no
        // arguments.
        target.phoneTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296401TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'clearPhoneView' and method 'clearPhoneText'");
    target.clearPhoneView = Utils.castView(view, R.id.iv_clear_phone, "field 'clearPhoneView'", ImageView.class);
    view2131296615 = view;
    // Debounced: after one click, ButterKnife ignores clicks on any debounced view until that
    // click has been handled, so a double tap runs clearPhoneText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneText();
      }
    });
    // Same pattern as the phone field: one view feeds the field, a focus listener and a text
    // watcher, each calling its own activity method.
    view = Utils.findRequiredView(source, R.id.et_verification_code, "field 'verificationCodeText', method 'verificationCodeFocusChange', and method 'verificationCodeTextChanged'");
    target.verificationCodeText = Utils.castView(view, R.id.et_verification_code, "field 'verificationCodeText'", EditText.class);
    view2131296404 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.verificationCodeFocusChange(p1);
      }
    });
    view2131296404TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.verificationCodeTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296404TextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_verification_code, "field 'clearVerificationCodeView' and method 'clearVerificationCodeText'");
    target.clearVerificationCodeView = Utils.castView(view, R.id.iv_clear_verification_code, "field 'clearVerificationCodeView'", ImageView.class);
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearVerificationCodeText();
      }
    });
    // The voice and code buttons share the same debouncing, so tapping one and then the other in
    // the same instant triggers only the first.
    view = Utils.findRequiredView(source, R.id.tv_get_voice, "field 'getVoiceView' and method 'getVoice'");
    target.getVoiceView = Utils.castView(view, R.id.tv_get_voice, "field 'getVoiceView'", TextView.class);
    view2131297066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'getVerificationCodeView' and method 'getVerificationCode'");
    target.getVerificationCodeView = Utils.castView(view, R.id.tv_get_verification_code, "field 'getVerificationCodeView'", TextView.class);
    view2131297065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    // A second unbind finds target already null and throws instead of running the detach steps
    // again on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the steps below, so even if one of them throws, any later call still fails the
    // check above.
    this.target = null;

    target.topBarView = null;
    target.phoneText = null;
    target.clearPhoneView = null;
    target.verificationCodeText = null;
    target.clearVerificationCodeView = null;
    target.getVoiceView = null;
    target.getVerificationCodeView = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into an activity whose fields are now null.
    view2131296401.setOnFocusChangeListener(null);
    ((TextView) view2131296401).removeTextChangedListener(view2131296401TextWatcher);
    view2131296401TextWatcher = null;
    view2131296401 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296404.setOnFocusChangeListener(null);
    ((TextView) view2131296404).removeTextChangedListener(view2131296404TextWatcher);
    view2131296404TextWatcher = null;
    view2131296404 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131297066.setOnClickListener(null);
    view2131297066 = null;
    view2131297065.setOnClickListener(null);
    view2131297065 = null;
  }
}
