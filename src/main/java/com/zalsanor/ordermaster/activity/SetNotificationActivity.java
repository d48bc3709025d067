/*
 * Notification settings screen with a master switch and separate sound and vibrate switches. init
 * shows the values held in AppConfig and then setListener attaches listeners. Each change is
 * written both to the AppConfig field and to SharedPreferences through SPUtils. The master switch
 * also starts or stops the PushManager service. Turning it off unchecks the other two switches,
 * whose own listeners then store false. A vibration started by the vibrate switch is cancelled in
 * onStop.
 */
package com.zalsanor.ordermaster.activity;

import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.service.PushvcService;
import com.igexin.sdk.PushManager;

public class SetNotificationActivity extends BaseActivity {

    ToggleButton receiveNewMessageToggleButton;
    ToggleButton soundToggleButton;
    ToggleButton shockToggleButton;
    TextView describeTextView;

    /**
     * Set only when the vibrate switch is turned on; until then it stays null, which onStop checks
     * for.
     */
    private Vibrator vibrator;//震动类


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_set_notification);
    }

    /**
     * 根据AppConfig中保存的通知设置来决定各按钮是否选中。
     */
    @Override
    public void init() {
        receiveNewMessageToggleButton.setChecked(AppConfig.noticeSetting);
        soundToggleButton.setChecked(AppConfig.noticeSound);
        shockToggleButton.setChecked(AppConfig.noticeVibrate);

        // With the master switch on, the stored sound and vibrate values just applied stand; with
        // it off, both show unchecked. No listener is attached yet, so
        // nothing is saved here.
        if (AppConfig.noticeSetting) {
            describeTextView.setText("接收新消息通知功能已开启");
            soundToggleButton.setChecked(AppConfig.noticeSound);
            shockToggleButton.setChecked(AppConfig.noticeVibrate);

        } else {
            describeTextView.setText("接收新消息通知功能已关闭");
            soundToggleButton.setChecked(false);
            shockToggleButton.setChecked(false);

        }
        setListener();
    }

    public void setListener() {
        /**
         * 一共三个开关。
         * 1.是整个开关，2.是声音开关，3.是震动开关，它们的状态都保存到SharedPreferences中。
         */
        receiveNewMessageToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.noticeSetting = isChecked;
                SPUtils.put(SetNotificationActivity.this, AppConfig.NOTICE_SETTING, isChecked);

                if (isChecked) {
                    describeTextView.setText("接收新消息通知功能已开启");
                    // Switching back on leaves sound and vibrate as they are, so they stay
                    // unchecked after an earlier switch-off.
                    PushManager.getInstance().initialize(SetNotificationActivity.this, PushvcService.class);

                } else {
                    describeTextView.setText("接收新消息通知功能已关闭");
                    // These setChecked calls fire the listeners below, which also store false for
                    // sound and vibrate.
                    soundToggleButton.setChecked(false);
                    shockToggleButton.setChecked(false);
                    PushManager.getInstance().stopService(SetNotificationActivity.this);
                }
            }
        });

        soundToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.noticeSound = isChecked;
                SPUtils.put(SetNotificationActivity.this, AppConfig.NOTICE_SETTING_SOUND, isChecked);

            }
        });
        shockToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.noticeVibrate = isChecked;
                SPUtils.put(SetNotificationActivity.this, AppConfig.NOTICE_SETTING_VIBRATE, isChecked);
                if (isChecked) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // The values are milliseconds, so the sample lasts one second in total.
                    long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
                    vibrator.vibrate(pattern, -1);           // -1 表示不重复

                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // vibrator is null when vibrate was never switched on during this visit, and then there is
        // nothing to cancel.
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
            }
        }
    }
}
