/*
 * Runs the first step of password recovery: the user enters a phone number or email, requests a
 * verification code, then submits it. getVerificationCode and the top-bar button both validate the
 * account with CommonUtils before calling AuthServiceImp. A successful code request starts a
 * 60-second resend countdown, driven by a Handler and a self-reposting Runnable stored in fields
 * that onDestroy removes. A successful check opens UpdatePasswordActivity with the account and
 * finishes. The text and focus handlers keep the account and code fields current and show each
 * clear icon only while its field holds text.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

/**
 * 找回密码验证码界面
 */
public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.top_bar_view) TopBarView topBarView;
    @BindView(R.id.et_account) EditText phoneText;
    @BindView(R.id.iv_clear_account) ImageView clearPhoneView;
    @BindView(R.id.et_verification_code) EditText verificationCodeText;
    @BindView(R.id.iv_clear_verification_code) ImageView clearVerificationCodeView;
    @BindView(R.id.tv_get_verification_code) TextView getVerificationCodeView;
    @BindView(R.id.tv_get_voice) TextView getVoiceView;

    private String account;
    private String verificationCode;
    private SubscriberOnNextListener verificationCodeListener;
    private SubscriberOnNextListener nextListener;
    /**
     * Seconds left on the resend countdown; it counts down to 0 and is set back to 60 when the
     * countdown ends.
     */
    private int minute = 60;
    private Handler handler;
    private Runnable runnable;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_find_password);
    }

    @Override
    public void init() {
        // Runs after checkVerificationCode succeeds; the account travels to UpdatePasswordActivity
        // as the "account" extra.
        nextListener = new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                Intent intent = new Intent(FindPasswordActivity.this, UpdatePasswordActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
                finish();
            }
        };
        verificationCodeListener = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult model) {
                T.showShort(FindPasswordActivity.this, model.message);
                // Any earlier countdown is removed from its old handler first, so it stops before
                // the new one starts.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick shows the current value, decrements it and reposts itself one
                        // second later. The first tick, one second after the request, shows 60s.
                        // After 60 ticks minute is 0, so the tick at about 61 seconds restores the
                        // button, resets minute to 60 and stops reposting.
                        if (minute > 0) {
                            getVoiceView.setVisibility(View.GONE);
                            getVerificationCodeView.setEnabled(false);
                            getVerificationCodeView.setText(minute + "s后可重发");
                            minute--;
                            handler.postDelayed(this, 1000);
                        } else {
                            // The voice-call option is offered only when the account is a phone
                            // number, not when it is an email.
                            if (CommonUtils.isPhoneNumber(account)) {
                                getVoiceView.setVisibility(View.VISIBLE);
                            } else {
                                getVoiceView.setVisibility(View.GONE);
                            }
                            getVerificationCodeView.setText(getString(R.string.reget_verification_code));
                            minute = 60;
                            getVerificationCodeView.setEnabled(true);
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        };

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                account = phoneText.getText().toString().trim();
                verificationCode = verificationCodeText.getText().toString().trim();
                // Because && binds tighter than ||, this rejects an account that is empty or that
                // is neither a phone number nor an email.
                if (StringUtils.strIsEmpty(account) || !StringUtils.strIsEmpty(account) &&
                        !CommonUtils.isPhoneNumber(account) && !CommonUtils.checkEmail(account)) {
                    T.showShort(FindPasswordActivity.this, "帐号格式不正确");
                } else if (StringUtils.strIsEmpty(verificationCode)) {
                    T.showShort(FindPasswordActivity.this, "验证码不正确");
                } else {
                    // Both values are read fresh from the inputs just above, so the request uses
                    // what is on screen at the moment of the tap.
                    AuthServiceImp.getInstance().checkVerificationCode
                            (new ProgressSubscriber<>(nextListener, FindPasswordActivity.this),
                                    account, verificationCode);
                }
            }
        });
    }


    @OnTextChanged(R.id.et_account)
    public void phoneTextChanged() {
        account = phoneText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(account)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            // The account clear icon uses INVISIBLE, which keeps its layout space, while the code
            // clear icon below uses GONE, which gives the space up.
            clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }

    @OnTextChanged(R.id.et_verification_code)
    public void verificationCodeTextChanged() {
        verificationCode = verificationCodeText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(verificationCode)) {
            clearVerificationCodeView.setVisibility(View.VISIBLE);
        } else {
            clearVerificationCodeView.setVisibility(View.GONE);
        }
    }

    @OnFocusChange(R.id.et_account)
    public void phoneFocusChange(boolean hasFocus) {
        account = phoneText.getText().toString().trim();
        // Losing focus always hides the icon, even when the field still has text.
        if (hasFocus && !StringUtils.strIsEmpty(account)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }

    @OnFocusChange(R.id.et_verification_code)
    public void verificationCodeFocusChange(boolean hasFocus) {
        verificationCode = verificationCodeText.getText().toString().trim();
        if (hasFocus && !StringUtils.strIsEmpty(verificationCode)) {
            clearVerificationCodeView.setVisibility(View.VISIBLE);
        } else {
            clearVerificationCodeView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_clear_account)
    public void clearPhoneText() {
        // Setting empty text triggers phoneTextChanged, which then hides the icon.
        phoneText.setText("");
    }

    @OnClick(R.id.iv_clear_verification_code)
    public void clearVerificationCodeText() {
        verificationCodeText.setText("");
    }

    @OnClick(R.id.tv_get_verification_code)
    public void getVerificationCode() {
        account = phoneText.getText().toString().trim();
        // This is the same account check as the top-bar button; only a valid account reaches
        // getVerificationCode, and its success starts the countdown.
        if (StringUtils.strIsEmpty(account) || !StringUtils.strIsEmpty(account) &&
                !CommonUtils.isPhoneNumber(account) && !CommonUtils.checkEmail(account)) {
            T.showShort(this, "帐号格式不正确");
        } else {
            AuthServiceImp.getInstance().getVerificationCode
                    (new ProgressSubscriber<>(verificationCodeListener, this), account);
        }
    }

    @OnClick(R.id.tv_get_voice)
    public void getVoice() {
        // The call uses the account field as last set by a text, focus or click handler. Its
        // ProgressSubscriber is given no next listener, so this screen takes no further action on
        // success.
        DialogUtils.showDialog(this,"点击确认，验证码将以电话的形式通知到你，请注意接听",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthServiceImp.getInstance().getVoice(
                                new ProgressSubscriber<>(FindPasswordActivity.this), account);
                    }
                }, "取消");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending Runnable keeps the countdown from touching views after destroy.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
