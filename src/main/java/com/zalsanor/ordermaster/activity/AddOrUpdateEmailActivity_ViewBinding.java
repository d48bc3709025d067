/*
 * Connects AddOrUpdateEmailActivity's layout views to its fields and event methods in the
 * ButterKnife style. The two-argument constructor looks up each view, casts and assigns it, and
 * attaches a focus listener, a text watcher or a debounced click listener that calls back into the
 * activity. Each view and watcher with a listener is also kept here so that unbind can clear the
 * activity's fields and detach every listener. unbind may succeed only once.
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

public class AddOrUpdateEmailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as already cleared.
     */
    private AddOrUpdateEmailActivity target;

    /**
     * These keep the views that received listeners. The watcher fields hold the exact instances,
     * because removeTextChangedListener needs the same object that was added.
     */
    private View view2131296395;
    private TextWatcher view2131296395TextWatcher;
    private View view2131296611;
    private View view2131296404;
    private TextWatcher view2131296404TextWatcher;
    private View view2131296617;
    private View view2131297065;

    public AddOrUpdateEmailActivity_ViewBinding(AddOrUpdateEmailActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddOrUpdateEmailActivity_ViewBinding(final AddOrUpdateEmailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the given description when the id is absent or the view
        // has the wrong type.
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        view = Utils.findRequiredView(source, R.id.et_email, "field 'emailText', method 'emailFocusChange', and method 'emailTextChanged'");
        target.emailText = Utils.castView(view, R.id.et_email, "field 'emailText'", EditText.class);
        view2131296395 = view;
        // Only the focus flag is forwarded; the activity re-reads the field itself.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.emailFocusChange(p1);
            }
        });
        // Only onTextChanged forwards, on every edit; the text passed in is ignored because the
        // activity reads the field directly.
        view2131296395TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.emailTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131296395TextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_clear_email, "field 'clearEmailView' and method 'clearPhoneText'");
        target.clearEmailView = Utils.castView(view, R.id.iv_clear_email, "field 'clearEmailView'", ImageView.class);
        view2131296611 = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // debounced.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPhoneText();
            }
        });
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
        view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'getVerificationCodeView' and method 'getVerificationCode'");
        target.getVerificationCodeView = Utils.castView(view, R.id.tv_get_verification_code, "field 'getVerificationCodeView'", TextView.class);
        view2131297065 = view;
        // Because the activity disables this control during the countdown, clicks reach
        // getVerificationCode only when no countdown is running.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerificationCode();
            }
        });
    }

    @Override
    public void unbind() {
        AddOrUpdateEmailActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first; listeners are then detached through the
        // references kept here, since the target fields are already null.
        target.topBarView = null;
        target.emailText = null;
        target.clearEmailView = null;
        target.verificationCodeText = null;
        target.clearVerificationCodeView = null;
        target.getVerificationCodeView = null;

        view2131296395.setOnFocusChangeListener(null);
        ((TextView) view2131296395).removeTextChangedListener(view2131296395TextWatcher);
        view2131296395TextWatcher = null;
        view2131296395 = null;
        view2131296611.setOnClickListener(null);
        view2131296611 = null;
        view2131296404.setOnFocusChangeListener(null);
        ((TextView) view2131296404).removeTextChangedListener(view2131296404TextWatcher);
        view2131296404TextWatcher = null;
        view2131296404 = null;
        view2131296617.setOnClickListener(null);
        view2131296617 = null;
        view2131297065.setOnClickListener(null);
        view2131297065 = null;
    }
}
