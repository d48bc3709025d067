/*
 * Lets the user add or replace the account email by entering an address, requesting a verification
 * code and submitting both. A successful code request starts a countdown on a Handler that
 * disables the resend control and updates its text once a second. Submitting checks the address
 * format and that the code is non-empty, then calls changeEmail. The returned profile replaces
 * AppConfig.userInfoEntity, is posted on the default EventBus as a UserInfoEvent, and the screen
 * finishes. The generated binding fills the view fields and routes text, focus and click events to
 * the public methods here.
 */
package com.zalsanor.ordermaster.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.event.UserInfoEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import org.greenrobot.eventbus.EventBus;

public class AddOrUpdateEmailActivity extends BaseActivity {

    /**
     * The binding assigns these package-private view fields and sets them back to null in unbind,
     * so init and the handlers rely on binding having run first.
     */
    TopBarView topBarView;
    EditText emailText;
    ImageView clearEmailView;
    EditText verificationCodeText;
    ImageView clearVerificationCodeView;
    TextView getVerificationCodeView;

    /**
     * Both listeners are created in init. saveListener receives the updated profile and
     * codeListener receives the result of a code request.
     */
    private SubscriberOnNextListener saveListener;
    private SubscriberOnNextListener codeListener;
    /**
     * Both stay null until the first successful code request, which is why codeListener and
     * onDestroy check handler before removing callbacks.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left before a new code may be requested; set back to 60 when the count reaches zero
     * and when a new request succeeds.
     */
    private int minute = 60;

    /**
     * Cached trimmed field text, rewritten by the text and focus callbacks; the submit and
     * code-request paths re-read the fields before using them.
     */
    private String email;
    private String verificationCode;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_or_update_email);
    }

    @Override
    public void init() {
        // With no profile loaded yet, the add wording stays. A non-empty current email switches
        // the labels to the change wording.
        if (AppConfig.userInfoEntity != null && !StringUtils.strIsEmpty(AppConfig.userInfoEntity.email)) {//修改邮箱
            topBarView.setCenterTextView("修改邮箱");
            topBarView.setRightTextView("更改");
            emailText.setHint("新邮箱");
        } else {//添加邮箱
            topBarView.setCenterTextView("添加邮箱");
            topBarView.setRightTextView("添加");
            emailText.setHint("邮箱");
        }

        // Replacing the shared profile before posting means subscribers that read
        // AppConfig.userInfoEntity already see the new email.
        saveListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                AppConfig.userInfoEntity = userInfoEntity;
                EventBus.getDefault().post(new UserInfoEvent(AppConfig.userInfoEntity));
                T.showShort(AddOrUpdateEmailActivity.this, "邮箱已更新!");
                finish();
            }
        };

        codeListener = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                T.showShort(AddOrUpdateEmailActivity.this, httpResult.message);
                //倒计时
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                // Restarts a repeated request from the full count instead of continuing the old
                // one.
                minute = 60;
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick, one second after the request, shows 60 and leaves
                        // 59; the tick that shows 1 leaves 0, and the next tick, about 61 seconds
                        // after the request, restores the text and re-enables the control.
                        if (minute > 0) {

                            getVerificationCodeView.setEnabled(false);
                            getVerificationCodeView.setText(minute + "s后可重发");
                            minute--;
                            handler.postDelayed(this, 1000);
                        } else {
                            getVerificationCodeView.setText(getString(R.string.reget_verification_code));
                            minute = 60;
                            getVerificationCodeView.setEnabled(true);
                        }
                    }
                };
                // The first tick is delayed by a second, so the control keeps its old text and
                // stays enabled for that second.
                handler.postDelayed(runnable, 1000);
            }
        };

        //添加邮箱
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // The fields are read at click time rather than taken from the cached values.
                AddOrUpdateEmailActivity.this.email = emailText.getText().toString().trim();
                AddOrUpdateEmailActivity.this.verificationCode = verificationCodeText.getText().toString().trim();

                // The address is checked before the code; the first check that fails shows a toast
                // and returns without calling the service.
                if (StringUtils.strIsEmpty(AddOrUpdateEmailActivity.this.email) || !CommonUtils.checkEmail(AddOrUpdateEmailActivity.this.email)) {
                    T.showShort(AddOrUpdateEmailActivity.this, "邮箱格式不正确");
                    return;
                }
                if (StringUtils.strIsEmpty(AddOrUpdateEmailActivity.this.verificationCode)) {
                    T.showShort(AddOrUpdateEmailActivity.this, "验证码不正确");
                    return;
                }
                // On success the ProgressSubscriber hands the returned profile to
                // saveListener.onNext.
                UsersServiceImp.getInstance().changeEmail(new ProgressSubscriber<UserInfoEntity>(saveListener, AddOrUpdateEmailActivity.this), AddOrUpdateEmailActivity.this.email, AddOrUpdateEmailActivity.this.verificationCode);
            }
        });
    }

    /**
     * An empty field uses INVISIBLE here, which keeps the icon's space, while the code field uses
     * GONE, which removes it from the layout.
     */
    public void emailTextChanged() {
        email = emailText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(email)) {
            clearEmailView.setVisibility(View.VISIBLE);
        } else {
            clearEmailView.setVisibility(View.INVISIBLE);
        }
    }

    public void verificationCodeTextChanged() {
        verificationCode = verificationCodeText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(verificationCode)) {
            clearVerificationCodeView.setVisibility(View.VISIBLE);
        } else {
            clearVerificationCodeView.setVisibility(View.GONE);
        }
    }

    public void emailFocusChange(boolean hasFocus) {
        email = emailText.getText().toString().trim();
        // The icon shows only while the field is focused and non-empty, so leaving the field hides
        // it even when it holds text.
        if (hasFocus && !StringUtils.strIsEmpty(email)) {
            clearEmailView.setVisibility(View.VISIBLE);
        } else {
            clearEmailView.setVisibility(View.INVISIBLE);
        }
    }

    public void verificationCodeFocusChange(boolean hasFocus) {
        verificationCode = verificationCodeText.getText().toString().trim();
        if (hasFocus && !StringUtils.strIsEmpty(verificationCode)) {
            clearVerificationCodeView.setVisibility(View.VISIBLE);
        } else {
            clearVerificationCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the email field. setText fires the text watcher, so emailTextChanged then hides the
     * clear icon.
     */
    public void clearPhoneText() {
        emailText.setText("");
    }

    public void clearVerificationCodeText() {
        verificationCodeText.setText("");
    }

    public void getVerificationCode() {
        email = emailText.getText().toString().trim();
        // An invalid address stops here with a toast. The countdown starts only from codeListener,
        // so it never begins without a result from the request.
        if (StringUtils.strIsEmpty(email) || !CommonUtils.checkEmail(email)) {
            T.showShort(this, "邮箱格式不正确");
            return;
        }
        UsersServiceImp.getInstance().getEmailVerifyCode(new ProgressSubscriber<HttpResult>(codeListener, this), email);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the runnable from touching the views after the activity
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}
