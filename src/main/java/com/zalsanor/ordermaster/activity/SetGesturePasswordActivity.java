/*
 * Screen for verifying, setting, changing or switching off the current user's gesture unlock
 * pattern, which is stored in PasswordTable. init reads the stored pattern and chooses the
 * starting stage. With a pattern stored, the LocusPassWordView starts in the verify stage
 * (setFirst); with none, it starts at new-pattern entry (setSecond). The view's three callbacks
 * then move through the stages: onCompare verifies the old pattern, onCheck accepts the first new
 * one and switches to setThird, and onComplete saves the pattern when both entries match. Each
 * callback also lights the drawn points in the nine-cell preview grid through gridLists.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.GridAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.event.LogoutEvent;
import com.zalsanor.ordermaster.model.Password;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.LocusPassWordView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class SetGesturePasswordActivity extends BaseActivity {

    GridView gridView;
    TextView showTextView;
    LocusPassWordView lpwv;
    TextView forgetPasswordView;

    private GridAdapter adapter;
    /**
     * One entry per point index 0 to 8: "1" marks a point of the last drawn pattern and "0" an
     * unused one. The callbacks rewrite it and then call notifyDataSetChanged on the adapter built
     * from it.
     */
    private String[] gridLists = {"0", "0", "0", "0", "0", "0", "0", "0", "0"};
    private String defaultPassword = "";
    private String resultPassword = "";
    /**
     * Comes from the password_type extra: true means set or change the pattern, false means verify
     * the old one and then switch the lock off.
     */
    private boolean isOpenPassword = true;//是否启用手势密码

    private SubscriberOnNextListener<HttpResult> nextListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_set_gesture_password);
    }

    @Override
    public void init() {
        isOpenPassword = getIntent().getBooleanExtra("password_type", true);
        // 获取数据库中的密码
        Password pwd = PasswordTable.queryPassword(AppConfig.userId);
        if (pwd != null) {
            defaultPassword = pwd.getPassword();
        }
        lpwv.setFirst(true);// 输入首次密码
        // 业务逻辑交给LPWV来完成
        lpwv.setOnCompareListener(lpwvOnCompareListener);
        lpwv.setOnCheckListener(lpwvOnCheckListener);
        lpwv.setOnCompleteListener(lpwvOnCompleteListener);
        // With no stored pattern there is nothing to verify, so entry starts at the new pattern
        // and the forget link is hidden.
        if (StringUtils.strIsEmpty(defaultPassword)) {
            lpwv.setFirst(false);
            lpwv.setSecond(true);
            showTextView.setText(R.string.newPasswordInput);
            forgetPasswordView.setVisibility(View.GONE);
        } else {
            lpwv.setFirst(true);
            showTextView.setText(R.string.setDefaultPassword);
            forgetPasswordView.setVisibility(View.VISIBLE);
        }
        adapter = new GridAdapter(this, gridLists);
        gridView.setAdapter(adapter);
    }

    /**
     * Bound to the forget link. After the user confirms, it calls the server logout with the
     * client id. Only in the subscriber's onNext does it then delete the local pattern, clear the
     * login fields in AppConfig and SharedPreferences, post a LogoutEvent, open LoginActivity and
     * finish.
     */
    public void forgetPassword() {
        DialogUtils.showDialog(this, "忘记手势密码需要重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextListener = new SubscriberOnNextListener<HttpResult>() {
                    @Override
                    public void onNext(HttpResult o) {
                        if (PasswordTable.queryPassword(AppConfig.userId) != null) {

                            try {
                                PasswordTable.deleteUserPassword(AppConfig.userId);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        AppConfig.userInfoEntity = null;
                        AppConfig.userToken = "";
                        AppConfig.userId = "";
                        AppConfig.orgId = null;
                        SPUtils.put(SetGesturePasswordActivity.this, AppConfig.USER_ID, "");
                        SPUtils.put(SetGesturePasswordActivity.this, AppConfig.USER_TOKE, "");
                        SPUtils.put(SetGesturePasswordActivity.this, AppConfig.ORG_ID, "");
                        // SettingActivity finishes when it receives this event with isLogout true.
                        EventBus.getDefault().post(new LogoutEvent(true));
                        Intent intent = new Intent(SetGesturePasswordActivity.this, LoginActivity.class);
                        SetGesturePasswordActivity.this.startActivity(intent);
                        SetGesturePasswordActivity.this.finish();

                    }
                };
                AuthServiceImp.getInstance().logout(new ProgressSubscriber<>(nextListener,
                        SetGesturePasswordActivity.this), AppConfig.client_id);
            }
        }, "取消");
    }

    //业务逻辑被放在了LPWV当中来完成
    private LocusPassWordView.OnCompareListener lpwvOnCompareListener = new LocusPassWordView.OnCompareListener() {

        // Verify stage. A pattern that is too short only shows a hint. Otherwise the drawn points
        // are shown and compared with the pattern read from PasswordTable. If they match and
        // isOpenPassword is false, the record is switched off and the screen closes; if it is
        // true, the view moves to new-pattern entry. A mismatch changes no stage flag, so the user
        // simply draws again.
        @Override
        public void onCompare(String passString) {
            if (lpwv.isShort()) {
                showTextView.setText(R.string.gesture_password_short);
                return;
            }
            // Patterns arrive as comma-separated point indices; for example "0,4,8" clears the
            // grid and then lights cells 0, 4 and 8. A pattern with no comma is ignored.
            if (passString.contains(",")) {
                refreshPassStr();
                String[] passStrings = passString.split(",");
                for (int i = 0; i < passStrings.length; i++) {
                    int j = Integer.parseInt(passStrings[i]);
                    gridLists[j] = "1";
                }
                adapter.notifyDataSetChanged();
                gridView.postInvalidate();
                Password pwd = PasswordTable.queryPassword(AppConfig.userId);
                // 设置密码的时候，输入原始密码，
                if (pwd != null && pwd.getPassword().equals(passString)) {
                    // The record is written back with open false and an empty password. After
                    // that, SettingActivity shows its toggle off and init here finds no pattern to
                    // verify.
                    if (!isOpenPassword) {
                        pwd.setOpen(false);
                        pwd.setPassword("");
                        pwd.setUid(AppConfig.userId);
                        try {
                            PasswordTable.insertPassword(pwd);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        finish();
                    } else {
                        defaultPassword = "";
                        showTextView.setText(R.string.newPasswordInput1);// 输入新密码
                        lpwv.setFirst(false);// 验证原密码成功后重新帖值状态
                        lpwv.setSecond(true);
                    }
                } else {
                    showTextView.setText(R.string.originalPasswordInputError);// 密码错误
                }
            }
        }
    };

    // 检验首次输入的密码，完全由控件来管理
    private LocusPassWordView.onCheckListener lpwvOnCheckListener = new LocusPassWordView.onCheckListener() {

        // First new pattern: after the same checks as onCompare, the points are shown and the view
        // switches to setThird. The pattern is not kept here, because onComplete receives both
        // entries.
        @Override
        public void onCheck(String passString) {
            if (lpwv.isShort()) {
                showTextView.setText(R.string.gesture_password_short);
                return;
            }
            if (passString.contains(",")) {
                refreshPassStr();
                String[] passStrings = passString.split(",");
                for (int i = 0; i < passStrings.length; i++) {
                    int j = Integer.parseInt(passStrings[i]);
                    gridLists[j] = "1";
                }
                gridView.postInvalidate();
                adapter.notifyDataSetChanged();
                showTextView.setText(R.string.newPasswordInputAgain);
                lpwv.setFirst(false);
                lpwv.setSecond(false);
                lpwv.setThird(true);// 此时已记录第一次密码，变成控件直接记录第二次密码并复写
            }
        }
    };

    // 得到第一次和第二次输入的密码
    private LocusPassWordView.OnCompleteListener lpwvOnCompleteListener = new LocusPassWordView.OnCompleteListener() {

        // Equal entries are saved as a new open record for the current user, and the screen closes
        // even if the insert throws. Unequal entries send the view back to the first new-pattern
        // stage.
        @Override
        public void onComplete(String mPassword1, String mPassword2) {
            if (lpwv.isShort()) {
                showTextView.setText(R.string.gesture_password_short);
                return;
            }
            if (mPassword1.equals(mPassword2)) {
                resultPassword = mPassword2;
                Password pwd = new Password();
                pwd.setUid(AppConfig.userId);
                pwd.setPassword(resultPassword);
                pwd.setOpen(true);
                try {
                    PasswordTable.insertPassword(pwd);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                showTextView.setText(R.string.newPasswordInputError);// 两次输入的密码不一致
                lpwv.setFirst(false);
                lpwv.setSecond(true);
                lpwv.setThird(false);// 重新进入到输入第一次密码的步骤
            }
        }
    };


    /**
     * Clears all nine cells so only the newest pattern stays lit.
     */
    private void refreshPassStr() {
        for (int i = 0; i < 9; i++) {
            gridLists[i] = "0";
        }
    }
}
