/*
 * Login screen that turns a typed account and password into a saved session. It fills the account
 * field with the last saved account, checks both fields, and sends the login request through
 * AuthServiceImp. The reply goes to onNextListener, which takes exactly one of five paths in a
 * fixed order: expired organization, frozen account, temporary password, organization choice, or
 * full session. LoginActivity_ViewBinding sets the view fields and calls the text, focus and click
 * handlers. init must run before login, because login hands onNextListener to the subscriber.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.SoftKeyboardUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.LoginEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Package-private so LoginActivity_ViewBinding can assign them, and it sets them back to null
     * when it unbinds.
     */
    EditText phoneText, passwordText;
    ImageView clearPhoneView, clearPasswordView;
    Button forgetPasswordButton;

    /**
     * Trimmed copies of the field text, refreshed by the text, focus and login handlers;
     * onNextListener saves and forwards whatever phone holds when the reply arrives.
     */
    private String phone;
    private String password;

    /**
     * Intent extra key; the value "1" marks a forced logout and makes onResume show a notice.
     */
    public static String LogoutKEY = "LogoutKEY";

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is not cleared here, so every resume of this same intent shows the toast
        // again.
        if (getIntent() != null && getIntent().getStringExtra(LogoutKEY) != null && getIntent().getStringExtra(LogoutKEY).equals("1")) {
            Toast.makeText(LoginActivity.this, "你的帐号已在其他地方登录，本地已经下线。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init() {
        // The default "" leaves the field empty when no account has been saved yet.
        phone = (String) SPUtils.get(this, AppConfig.PHONE, "");
        if (!StringUtils.strIsEmpty(phone)) {
            phoneText.setText(phone);
        }

        //监听软件盘弹出
        SoftKeyboardUtils.observeSoftKeyboard(this, new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                if (visible) {
                    // The forgot-password button is hidden while the soft keyboard is up and shown
                    // again 200 ms after it closes.
                    forgetPasswordButton.setVisibility(View.GONE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            forgetPasswordButton.setVisibility(View.VISIBLE);
                        }
                    }, 200L);
                }
            }
        });

        // The checks run top to bottom and each path returns or finishes, so an expired
        // organization wins over a frozen account, which wins over a temporary password.
        onNextListener = new SubscriberOnNextListener<LoginEntity>() {
            @Override
            public void onNext(LoginEntity entity) {
                // 如果账户到期
                if (entity.object_t != null && entity.object_t.org_expires_type.equals("1")) {
                    // An expired account leaves for OverDueActivity with the server's description,
                    // and nothing is saved to preferences.
                    startActivity(new Intent(LoginActivity.this, OverDueActivity.class).putExtra("description", entity.object_t.description));
                    finish();
                    return;
                }

                // 如果帐号被禁用
                if (entity.object_t != null && entity.object_t.member_status.equals("freeze")) {
                    // A frozen account stays on this screen and only shows a dialog.
                    DialogUtils.showDialog(LoginActivity.this, "你的帐号已被禁用，请联系公司管理员");
                    return;
                }
                // 修改临时密码
                if (entity.is_temp_password.equals("1")) {
                    // With a temporary password nothing is saved yet; the account and the whole
                    // LoginEntity go to UpdatePasswordActivity.
                    startActivity(new Intent(LoginActivity.this, UpdatePasswordActivity.class).putExtra("account", phone).putExtra("LoginEntity", entity));
                    finish();
                    return;
                }

                /** 选择组织 */
                if (entity.is_chioce_org.equals("1")) {
                    // Only the account, user id, token and choice flag are saved here; the
                    // organization keys are left for ChooseOrgActivity, which receives the userId.
                    SPUtils.put(LoginActivity.this, AppConfig.PHONE, phone);
                    SPUtils.put(LoginActivity.this, AppConfig.USER_ID, entity.user_id);
                    SPUtils.put(LoginActivity.this, AppConfig.USER_TOKE, entity.user_token);
                    SPUtils.put(LoginActivity.this, AppConfig.IS_CHIOCE_ORG, entity.is_chioce_org);
                    startActivity(new Intent(LoginActivity.this, ChooseOrgActivity.class).putExtra("userId", entity.user_id));
                    finish();
                } else {
                    // Full session: these keys are exactly the ones MainActivity.init reads back
                    // into AppConfig.
                    SPUtils.put(LoginActivity.this, AppConfig.PHONE, phone);
                    SPUtils.put(LoginActivity.this, AppConfig.USER_ID, entity.user_id);
                    SPUtils.put(LoginActivity.this, AppConfig.USER_TOKE, entity.user_token);
                    SPUtils.put(LoginActivity.this, AppConfig.ORG_ID, entity.object_t.org_id);
                    SPUtils.put(LoginActivity.this, AppConfig.ORG_NAME, entity.object_t.org_name);
                    SPUtils.put(LoginActivity.this, AppConfig.ORG_SERIAL_NUBER, entity.object_t.serial_number);
                    SPUtils.put(LoginActivity.this, AppConfig.IS_CHIOCE_ORG, entity.is_chioce_org);
                    SPUtils.put(LoginActivity.this, AppConfig.MEMBER_ID, entity.object_t.member_id);
                    SPUtils.put(LoginActivity.this, AppConfig.IS_ADMIN, entity.object_t.is_admin);

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }
        };

    }

    /**
     * INVISIBLE rather than GONE keeps the clear icon's space, so the field does not shift as text
     * comes and goes.
     */
    public void phoneTextChanged() {
        phone = phoneText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(phone)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }

    public void passwordTextChanged() {
        password = passwordText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(password)) {
            clearPasswordView.setVisibility(View.VISIBLE);
        } else {
            clearPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The clear icon shows only while the field is focused and not empty, so leaving a field that
     * holds "138" hides it.
     */
    public void phoneFocusChange(boolean hasFocus) {
        phone = phoneText.getText().toString().trim();
        if (hasFocus && !StringUtils.strIsEmpty(phone)) {
            clearPhoneView.setVisibility(View.VISIBLE);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
        }
    }

    public void passwordFocusChange(boolean hasFocus) {
        password = passwordText.getText().toString().trim();
        if (hasFocus && !StringUtils.strIsEmpty(password)) {
            clearPasswordView.setVisibility(View.VISIBLE);
        } else {
            clearPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Setting "" fires the text watcher, which hides the clear icon; focus then returns to the
     * field.
     */
    public void clearPhoneText() {
        phoneText.setText("");
        phoneText.requestFocus();
    }

    public void clearPasswordText() {
        passwordText.setText("");
        passwordText.requestFocus();
    }

    private SubscriberOnNextListener<LoginEntity> onNextListener;

    /**
     * The account must be non-empty and pass the phone or email check, and the password must be at
     * least 6 characters after trimming. For example, " abc12 " trims to 5 characters and shows
     * the length toast without sending a request.
     */
    public void login() {
        phone = phoneText.getText().toString().trim();
        password = passwordText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(phone) &&
                (StringUtils.strIsEmpty(phone) || CommonUtils.isPhoneNumber(phone) || CommonUtils.checkEmail(phone))) {

            if (!StringUtils.strIsEmpty(password) && (StringUtils.strIsEmpty(password) || password.length() >= 6)) {

                // Sends client id, app version name and the fixed platform "android";
                // ProgressSubscriber delivers the reply to onNextListener.
                AuthServiceImp.getInstance().login(
                        new ProgressSubscriber<LoginEntity>(onNextListener, this),
                        phone, password, AppConfig.client_id, PackageUtils.getVersionName(LoginActivity.this), "android");
            } else {
                T.showShort(this, "密码长度至少为6位");
            }
        } else {
            T.showShort(this, "帐号格式不正确");
        }
    }

    public void forgetPassword() {
        startActivity(new Intent(this, FindPasswordActivity.class));
    }

    /**
     * Clears the password each time the screen pauses, so returning to it needs the password typed
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        passwordText.setText("");
    }
}
