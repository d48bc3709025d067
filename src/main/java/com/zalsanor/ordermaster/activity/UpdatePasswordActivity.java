/*
 * Lets a user set a new password in one of two modes, and the launching intent picks the mode.
 * From the user info center, the current password is also required and the change goes to the
 * users service. In the other mode, the account from the intent goes to the auth service with no
 * current password. init reads the extras, shows or hides the original-password row, prepares one
 * result listener per mode and hooks the top bar's right action to the matching validationPassword
 * overload. The text and focus handlers show each clear icon only while its field holds text, and
 * the clear handlers empty the field.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.LoginEntity;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

public class UpdatePasswordActivity extends BaseActivity {
    /**
     * View fields are package-private and are assigned by UpdatePasswordActivity_ViewBinding; init
     * dereferences them, so they must be bound before it runs.
     */
    TopBarView topBarView;
    LinearLayout orgLayoutPassword;
    LineView orgLayoutLine;
    EditText orgPasswordText;
    EditText newPasswordText;
    EditText renewPasswordText;

    ImageView clearOrgPasswordView;
    ImageView clearNewPasswordView;
    ImageView clearRenewPasswordView;

    /**
     * True selects the three-field mode with the original password; it stays false when the intent
     * lacks the extra.
     */
    private boolean isUserInfoCenter = false;
    /**
     * Login result handed over by the launching screen; when present, a successful reset also
     * stores the session and moves on to the next screen.
     */
    private LoginEntity loginEntity;
    private String account;
    /**
     * Trimmed copies of the field texts, refreshed by the text and focus handlers and read again
     * on submit.
     */
    private String orgPassword;
    private String newPassword;
    private String renewPassword;

    /**
     * Result handler for the auth-service reset in two-field mode.
     */
    private SubscriberOnNextListener nextListener;

    /**
     * Result handler for the users-service change in three-field mode.
     */
    private SubscriberOnNextListener updatePassWordListener;
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_update_password);
    }

    @Override
    public void init() {
        // account may be null when the extra is absent; it is both sent to changePassword and
        // stored as the phone value.
        account = getIntent().getStringExtra("account");
        loginEntity = (LoginEntity) getIntent().getSerializableExtra("LoginEntity");
        isUserInfoCenter = getIntent().getBooleanExtra("isUserInfoCenter",false);
        // Only the user info center path shows the original-password row and its divider;
        // elsewhere they are GONE, so they take no space.
        if (isUserInfoCenter){
            orgLayoutPassword.setVisibility(View.VISIBLE);
            orgLayoutLine.setVisibility(View.VISIBLE);
            topBarView.setLeftText("个人资料");
        }else {
            orgLayoutPassword.setVisibility(View.GONE);
            orgLayoutLine.setVisibility(View.GONE);
            topBarView.setLeftText("返回");
        }

        // Runs after changePassword succeeds. Without a loginEntity it only closes; with one it
        // saves the session values, then opens either organisation selection or the main screen.
        nextListener = new SubscriberOnNextListener() {
            @Override
            public void onNext(Object data) {
                if (loginEntity!=null){
                    // The user still has to pick an organisation; this screen stays open
                    if (loginEntity.is_chioce_org.equals("1")) {
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.PHONE, account);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.USER_ID, loginEntity.user_id);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.USER_TOKE, loginEntity.user_token);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.IS_CHIOCE_ORG, loginEntity.is_chioce_org);
                        Intent intent = new Intent(UpdatePasswordActivity.this, ChooseOrgActivity.class);
                        intent.putExtra("userId", loginEntity.user_id);
                        startActivity(intent);
                        return;
                    } else {
                        // An organisation is already set, so the organisation id, name, serial
                        // number, member id and admin flag from object_t are stored as well before
                        // MainActivity opens.
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.PHONE, account);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.USER_ID, loginEntity.user_id);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.USER_TOKE, loginEntity.user_token);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.ORG_ID, loginEntity.object_t.org_id);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.ORG_NAME, loginEntity.object_t.org_name);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.ORG_SERIAL_NUBER, loginEntity.object_t.serial_number);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.IS_CHIOCE_ORG, loginEntity.is_chioce_org);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.MEMBER_ID, loginEntity.object_t.member_id);
                        SPUtils.put(UpdatePasswordActivity.this, AppConfig.IS_ADMIN, loginEntity.object_t.is_admin);
                        startActivity(new Intent(UpdatePasswordActivity.this, MainActivity.class));
                    }
                }
                // Reached when there is no loginEntity or after MainActivity is started; the
                // organisation-choice branch returns before this line.
                finish();
            }
        };

        // Three-field mode result: confirms with a toast and closes, without touching stored
        // session values.
        updatePassWordListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                T.showShort(UpdatePasswordActivity.this,"密码已更新！");
                finish();
            }
        };

        // Submit action; the values are read fresh here, so they do not depend on the text or
        // focus handlers having run.
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                newPassword = newPasswordText.getText().toString().trim();
                renewPassword = renewPasswordText.getText().toString().trim();
                if (isUserInfoCenter){
                    // The original password is read only in this mode, so in the other mode
                    // orgPassword can keep whatever a handler last stored.
                    orgPassword = orgPasswordText.getText().toString().trim();
                    validationPassword(orgPassword,newPassword,renewPassword);
                }else {
                    validationPassword(newPassword,renewPassword);
                }
            }
        });
    }

    /**
     * Runs on every edit of the original field; an empty field makes the icon INVISIBLE, which
     * keeps its space in the layout.
     */
    public void orgPasswordTextChanged(){
        orgPassword = orgPasswordText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(orgPassword)){
            clearOrgPasswordView.setVisibility(View.VISIBLE);
        }else {
            clearOrgPasswordView.setVisibility(View.INVISIBLE);
        }
    }
    public void newPasswordTextChanged(){
        newPassword = newPasswordText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(newPassword)){
            clearNewPasswordView.setVisibility(View.VISIBLE);
        }else {
            clearNewPasswordView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Unlike the other two fields, the confirmation icon is hidden with GONE, which releases its
     * space.
     */
    public void renewPasswordTextChanged(){
        renewPassword = renewPasswordText.getText().toString().trim();
        if (!StringUtils.strIsEmpty(renewPassword)){
            clearRenewPasswordView.setVisibility(View.VISIBLE);
        }else {
            clearRenewPasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * The icon is shown only while the field has focus and non-empty text; losing focus hides it
     * whatever the text.
     */
    public void orgPasswordFocusChange(boolean isFocus){
        orgPassword = orgPasswordText.getText().toString().trim();
        if (isFocus){
            if (!StringUtils.strIsEmpty(orgPassword)){
                clearOrgPasswordView.setVisibility(View.VISIBLE);
            }else {
                clearOrgPasswordView.setVisibility(View.INVISIBLE);
            }
        }else {
            clearOrgPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    public void newPasswordFocusChange(boolean isFocus){
        newPassword = newPasswordText.getText().toString().trim();
        if (isFocus){
            if (!StringUtils.strIsEmpty(newPassword)){
                clearNewPasswordView.setVisibility(View.VISIBLE);
            }else {
                clearNewPasswordView.setVisibility(View.INVISIBLE);
            }
        }else {
            clearNewPasswordView.setVisibility(View.INVISIBLE);
        }
    }

    public void renewPasswordFocusChange(boolean isFocus){
        renewPassword = renewPasswordText.getText().toString().trim();
        if (isFocus){
            if (!StringUtils.strIsEmpty(renewPassword)){
                clearRenewPasswordView.setVisibility(View.VISIBLE);
            }else {
                clearRenewPasswordView.setVisibility(View.GONE);
            }
        }else {
            clearRenewPasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * Setting empty text fires the field's text watcher, which hides the clear icon again.
     */
    public void clearOrgPasswordText(){
        orgPasswordText.setText("");
    }
    public void clearNewPasswordText(){
        newPasswordText.setText("");
    }
    public void clearRenewPasswordText(){
        renewPasswordText.setText("");
    }

    /**
     * Checks run in order: both empty, mismatch, then fewer than 6 characters, and the reset is
     * sent only when all pass. For example, "abc12" twice matches but has length 5, so only the
     * length toast shows. One empty and one filled field falls through to the mismatch message.
     */
    private void validationPassword(String password, String renewPassword) {
        if (StringUtils.strIsEmpty(password) && StringUtils.strIsEmpty(renewPassword)) {
            T.showShort(UpdatePasswordActivity.this, "请输入密码");
        }else if (!password.equals(renewPassword)) {
            T.showShort(UpdatePasswordActivity.this, "密码不一致，请重新输入");
        }else if (password.equals(renewPassword) && password.length() < 6){
            T.showShort(UpdatePasswordActivity.this, "密码长度至少为6位");
        }else {
            // Sends the account with the new password; ProgressSubscriber passes the result on to
            // nextListener.
            AuthServiceImp.getInstance().changePassword(new ProgressSubscriber<>(nextListener, UpdatePasswordActivity.this), account, password);
        }
    }
    /**
     * Same checks as the two-argument overload, preceded by a required original password; the
     * early return keeps the later messages from also showing.
     */
    private void validationPassword(String orgPassword,String password, String renewPassword){
        if (StringUtils.strIsEmpty(orgPassword)) {
            T.showShort(UpdatePasswordActivity.this, "请输入原密码");
            return;
        }

        if (StringUtils.strIsEmpty(password) && StringUtils.strIsEmpty(renewPassword)) {
            T.showShort(UpdatePasswordActivity.this, "请输入密码");
        }else if (!password.equals(renewPassword)) {
            T.showShort(UpdatePasswordActivity.this, "密码不一致，请重新输入");
        }else if (password.equals(renewPassword) && password.length() < 6){
            T.showShort(UpdatePasswordActivity.this, "密码长度至少为6位");
        }else {
            // All three values go to the users service, including the confirmation.
            UsersServiceImp.getInstance().changeUserPassword(new ProgressSubscriber<>(updatePassWordListener,UpdatePasswordActivity.this),orgPassword,password,renewPassword);
        }
    }
}
