package com.zalsanor.ordermaster.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.db.DBUtil;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The Application: reads the backend URL, sets up xUtils and its database, restores the notice
 * settings and notes when the app goes to the background (for the gesture lock).
 */
public class IApplication extends Application {

    /** Backend root (string resource base_url), without a trailing slash. */
    public static String BASE_URL;
    /** Prefix of image paths returned by the backend. */
    public static String Base_Image_Url;
    /** xUtils database of remembered passwords and search history. */
    public static DbManager db;
    /** Pushed messages received since the app was last opened (launcher badge). */
    public static int count = 0;

    /** Activities between onStart and onStop. */
    private int startedActivities = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        BASE_URL = getString(R.string.base_url);
        Base_Image_Url = BASE_URL + "/";

        x.Ext.init(this);
        db = x.getDb(DBUtil.getDaoConfig(this));

        AppConfig.noticeSetting = (boolean) SPUtils.get(this, AppConfig.NOTICE_SETTING, true);
        AppConfig.noticeSound = (boolean) SPUtils.get(this, AppConfig.NOTICE_SETTING_SOUND, true);
        AppConfig.noticeVibrate = (boolean) SPUtils.get(this, AppConfig.NOTICE_SETTING_VIBRATE, true);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Back from the background: the flag only serves the check of the coming
                // BaseActivity.onResume, so it is cleared once that has run.
                if (startedActivities == 1 && AppConfig.isHome) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppConfig.isHome = false;
                        }
                    });
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // No visible activity left: the app went to the background. BaseActivity.onResume
                // compares goBackgroundTime with the time of return.
                if (startedActivities == 0) {
                    AppConfig.isHome = true;
                    AppConfig.goBackgroundTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
