/*
 * Shows a full-screen welcome image for two seconds and then opens one follow-up screen. The
 * screen is chosen from stored preferences and the saved gesture password, and the splash closes
 * itself afterwards.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.model.Password;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds before leaving the splash screen.
     */
    private static final long MILLIS = 2000;

    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;


    @Override
    public void loadLayout() {
        // Window features must be requested before setContentView, so this order matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void init() {
        // Both values are read once here and captured by the delayed task, so a token saved during
        // the delay is not seen.
        final String guideVersion = (String) SPUtils.get(this, AppConfig.Guide_Version, "");
        final String userToken = (String) SPUtils.get(this, AppConfig.USER_TOKE, "");
        // After the delay, go to the guide, login, gesture lock or home screen depending on stored state
        ivWelcome.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guide opens when the stored guide version text differs from the installed
                // version code; for example, a stored "3" is compared against "4" when the version
                // code is 4.
                if (!guideVersion.equals("" + PackageUtils.getVersionCode(SplashActivity.this))) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                } else {
                    if (StringUtils.strIsEmpty(userToken)) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    } else {
                        // The user id is read only when the task runs. The gesture lock screen
                        // opens, with GoHome set to true, only when a password record exists for
                        // that id and is switched on.
                        Password password = PasswordTable.queryPassword((String) SPUtils.get(SplashActivity.this, AppConfig.USER_ID, ""));
                        if (password != null && password.isOpen()) {
                            Intent intent = new Intent(SplashActivity.this, HomeLoginActivity.class);
                            intent.putExtra("GoHome", true);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                    }
                }
                // Finishing in every branch keeps the splash off the back stack.
                finish();
            }
        }, MILLIS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and ends the process. Every key, back included, returns
        // false, so none is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
        }
        return false;
    }
}
