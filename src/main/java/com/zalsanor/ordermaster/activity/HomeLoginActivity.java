/*
 * Gesture-lock screen: the user draws a pattern on the LocusPassWordView, which hands each
 * finished pattern to onCompare. A correct pattern opens MainActivity or LoginActivity, depending
 * on the GoHome extra, whether CommonUtils.isRunning reports true and whether a token is held, and
 * then closes the lock. Wrong patterns count down from five; at zero, a dialog sends the user to a
 * fresh login task. The avatar and name come from the shared AppConfig.userInfoEntity, which is
 * fetched first when it is absent. Back goes to the launcher instead of leaving the lock.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.event.UserInfoEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.LocusPassWordView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class HomeLoginActivity extends BaseActivity {
    LocusPassWordView lpwv;
    ImageView mImageViewUser;
    TextView mTextViewUser;
    TextView forgetPasswordTextView;
    /**
     * Counts every gesture attempt, including the one that succeeds.
     */
    private int errroNumber = 0;    //输入手势密码的错误次数

    /**
     * Read from the GoHome extra, which GuideActivity.next sets to true; it decides where a
     * correct pattern leads.
     */
    private boolean goHome;
    private SubscriberOnNextListener userInfoListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_home_login);
    }

    @Override
    public void init() {
        goHome = getIntent().getBooleanExtra("GoHome", false);
        lpwv.setFirst(true);
        userInfoListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                // Stores the fetched user in the same AppConfig cache that init checks, so a later
                // lock screen skips the request.
                AppConfig.userInfoEntity = userInfoEntity;
                // The reply can land after the lock screen closed; Glide refuses a destroyed activity.
                if (!isDestroyed()) initDate(userInfoEntity);
                // Posted whether or not this screen still exists, so subscribers get the user info
                // even after the lock has closed.
                EventBus.getDefault().post(new UserInfoEvent(userInfoEntity));
            }
        };
        // With cached info the request is skipped and the views fill at once.
        if (AppConfig.userInfoEntity != null) {
            initDate(AppConfig.userInfoEntity);
        } else {
            // Fetches the user info; the reply arrives in userInfoListener.onNext above.
            UsersServiceImp.getInstance().getUserInfo(new NoProgressSubscriber<UserInfoEntity>(userInfoListener, this));

        }
        setListener();
    }

    public void setListener() {
        forgetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showDialog(HomeLoginActivity.this, "忘记手势密码需要重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the gesture password stored for the saved user id; a database
                        // failure is only printed, and the login screen still opens.
                        String userID = (String) SPUtils.get(HomeLoginActivity.this, AppConfig.USER_ID, "");
                        try {
                            PasswordTable.deleteUserPassword(userID);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(HomeLoginActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the existing task, so the
                        // login screen is left alone and Back cannot return to a locked screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        AppConfig.isHome = false;
                        finish();
                    }
                }, "取消");
            }
        });

        lpwv.setOnCompareListener(new LocusPassWordView.OnCompareListener() {
            @Override
            public void onCompare(String password) {
                // Incremented before verifying, so after the first wrong pattern errroNumber is 1
                // and the toast reports 4 left.
                errroNumber++;
                if (lpwv.verifyPassword(password)) {
                    if (goHome) {
                        AppConfig.isShowPassed = true;
                        Intent intent = new Intent(HomeLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        // When the check reports true, nothing new is started and finish below
                        // only closes the lock.
                        if (!CommonUtils.isRunning(HomeLoginActivity.this)) {
                            Intent intent;
                            // A non-empty AppConfig.userToken picks MainActivity; an empty one
                            // picks LoginActivity.
                            if (!StringUtils.strIsEmpty(AppConfig.userToken)) {
                                intent = new Intent(HomeLoginActivity.this, MainActivity.class);
                            } else {
                                intent = new Intent(HomeLoginActivity.this, LoginActivity.class);
                            }
                            AppConfig.isShowPassed = true;
                            startActivity(intent);
                        }
                    }

                    finish();
                } else {
                    // Example: the fifth wrong pattern makes errroNumber 5, and 5 - 5 = 0, so the
                    // dialog appears; wrong attempts one to four report 4 down to 1 left and clear
                    // the drawn pattern.
                    if (5 - Integer.valueOf(errroNumber) <= 0) {
                        DialogUtils.showDialog(HomeLoginActivity.this, "温馨提示", "你输入手势密码错误超过5次，系统已将手势密码删除，请重新登录",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The global flag is set before the task is cleared, so it
                                        // is already true when the login screen starts.
                                        AppConfig.forgetPassword = true;
                                        Intent intent = new Intent(HomeLoginActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        T.showShort(HomeLoginActivity.this, getResources().getString(R.string.passwordInputError) + String.valueOf(5 - Integer.valueOf(errroNumber)) + "次");
                        lpwv.clearPassword();
                    }
                }
            }
        });
    }

    public void initDate(UserInfoEntity userInfoEntity) {
        // Null info leaves the avatar and name unchanged.
        if (userInfoEntity == null) return;
        // An empty avatar URL skips Glide and leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(userInfoEntity.avatar_url_new)) {
            Glide.with(this).load(AppConfig.userInfoEntity.avatar_url_new).into(mImageViewUser);
        }
        mTextViewUser.setText(userInfoEntity.name);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the app to the home screen instead of closing this screen, so Back cannot
        // dismiss the lock.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            // Returning true consumes the key, so the default Back handling, which would finish
            // this activity, never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
