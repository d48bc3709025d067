/*
 * Lets the user add or replace the account phone number using a verification code sent by text or,
 * after a confirmation dialog, by a voice call. A successful text-code request starts a countdown
 * on a Handler. During the countdown the resend control is disabled and the voice option is
 * hidden, and both come back when the count ends. Submitting checks the number format and that the
 * code is non-empty, then calls changePhone. The returned profile replaces
 * AppConfig.userInfoEntity, is posted as a UserInfoEvent on the default EventBus, and the screen
 * finishes.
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
import com.zalsanor.ordermaster.common.DialogUtils;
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

public class AddOrUpdatePhoneActivity extends BaseActivity {

    /**
     * Package-private view fields that callbacks and init read directly, so they must be assigned
     * before init runs.
     */
    TopBarView topBarView;
    EditText phoneText;
    ImageView clearPhoneView;
    EditText verificationCodeText;
    ImageView clearVerificationCodeView;
    TextView getVerificationCodeView;
    /**
     * Voice-code control; the countdown hides it while running and shows it again when the count
     * ends.
     */
    TextView getVoiceView;
    private SubscriberOnNextListener saveListener;
    private SubscriberOnNextListener codeListener;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the countdown; in this class it is set back to 60 only when the count
     * reaches zero.
     */
    private int minute = 60;

    /**
     * The last trimmed number read by a text, focus or code-request callback; getVoice sends this
     * cached value without reading the field again.
     */
    private String phone;
    private String verificationCode;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_add_or_update_phone);
    }

    @Override
    public void init() {
        // With no profile loaded yet, the add wording stays. A non-empty current phone switches
        // the labels to the change wording.
        if (AppConfig.userInfoEntity != null && !StringUtils.strIsEmpty(AppConfig.userInfoEntity.phone)) {//修改手机号
            topBarView.setCenterTextView("修改手机号");
            topBarView.setRightTextView("更改");
            phoneText.setHint("新手机号");
        } else {//添加手机号
            topBarView.setCenterTextView("添加手机号");
            topBarView.setRightTextView("添加");
            phoneText.setHint("手机号");
        }

        // Runs when changePhone returns a profile. Updating the shared profile before posting lets
        // subscribers read the new number from AppConfig.
        saveListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                AppConfig.userInfoEntity = userInfoEntity;
                EventBus.getDefault().post(new UserInfoEvent(AppConfig.userInfoEntity));
                T.showShort(AddOrUpdatePhoneActivity.this, "手机号已更新!");
                finish();
            }
        };

        codeListener = new SubscriberOnNextListener<HttpResult>() {
            @Override
            public void onNext(HttpResult httpResult) {
                T.showShort(AddOrUpdatePhoneActivity.this, httpResult.message);
                //倒计时
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Trace with minute at 60: each tick hides the voice option, shows the
                        // current count, decrements it and schedules itself again a second later,
                        // until a tick finds zero.
                        if (minute > 0) {
                            getVoiceView.setVisibility(View.GONE);
                            getVerificationCodeView.setEnabled(false);
                            getVerificationCodeView.setText(minute + "s后可重发");
                            minute--;
                            handler.postDelayed(this, 1000);
                        } else {
                            // The tick after the one that showed 1 restores the voice option, the
                            // resend text and the enabled state, and refills the count for the
                            // next request.
                            getVoiceView.setVisibility(View.VISIBLE);
                            getVerificationCodeView.setText(getString(R.string.reget_verification_code));
                            minute = 60;
                            getVerificationCodeView.setEnabled(true);
                        }
                    }
                };
                // The first tick waits one second, so the voice option stays visible during that
                // second.
                handler.postDelayed(runnable, 1000);
            }
        };

        //添加手机号
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // The fields are read again at click time so the submitted values match what is on
                // screen.
                AddOrUpdatePhoneActivity.this.phone = phoneText.getText().toString().trim();
                AddOrUpdatePhoneActivity.this.verificationCode = verificationCodeText.getText().toString().trim();

                // The number is checked before the code; a failed check shows a toast and returns
                // without calling the service.
                if (StringUtils.strIsEmpty(AddOrUpdatePhoneActivity.this.phone) || !CommonUtils.isPhoneNumber(AddOrUpdatePhoneActivity.this.phone)) {
                    T.showShort(AddOrUpdatePhoneActivity.this, "手机号格式不正确");
                    return;
                }
                if (StringUtils.strIsEmpty(AddOrUpdatePhoneActivity.this.verificationCode)) {
                    T.showShort(AddOrUpdatePhoneActivity.this, "验证码不正确");
                    return;
                }

                // On success the subscriber passes the new profile to saveListener, which updates
                // the shared state and closes the screen.
                UsersServiceImp.getInstance().changePhone(new ProgressSubscriber<UserInfoEntity>(saveListener, AddOrUpdatePhoneActivity.this), AddOrUpdatePhoneActivity.this.phone, AddOrUpdatePhoneActivity.this.verificationCode);
            }
        });
    }

    /**
     * An empty field makes the icon INVISIBLE, keeping its space, whereas the code field's icon
     * becomes GONE.
     */
    public void phoneTextChanged() {
        phone = phoneText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(phone)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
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

    public void phoneFocusChange(boolean hasFocus) {
        phone = phoneText.getText().toString().trim();
        // The icon needs both focus and text, so moving focus away hides it even when the field is
        // filled.
        if (hasFocus && !StringUtils.strIsEmpty(phone)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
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
     * setText fires the text watcher, so phoneTextChanged hides the clear icon after the field
     * empties.
     */
    public void clearPhoneText() {
        phoneText.setText("");
    }

    public void clearVerificationCodeText() {
        verificationCodeText.setText("");
    }

    public void getVerificationCode() {
        phone = phoneText.getText().toString().trim();
        // Validation fails fast with a toast. The countdown is started only by codeListener once
        // the request returns a result.
        if (StringUtils.strIsEmpty(phone) || !CommonUtils.isPhoneNumber(phone)) {
            T.showShort(this, "手机号格式不正确");
            return;
        }
        UsersServiceImp.getInstance().getValidateCode(new ProgressSubscriber<HttpResult>(codeListener, this), phone);
    }

    public void getVoice() {
        // The request is sent only when the user confirms the dialog, and the number used is the
        // cached phone field, which this path does not check for format.
        DialogUtils.showDialog(this, "点击确认，验证码将以电话的形式通知到你，请注意接听", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This subscriber gets no onNext listener, so this class neither handles the
                // result nor starts a countdown here.
                UsersServiceImp.getInstance().getVoiceValidateCode(new ProgressSubscriber<HttpResult>(AddOrUpdatePhoneActivity.this), phone);
            }
        }, "取消");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending countdown ticks from updating views after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}
