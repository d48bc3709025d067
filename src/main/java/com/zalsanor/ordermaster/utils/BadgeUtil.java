package com.zalsanor.ordermaster.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge (unread count), set through the badge broadcast that launchers listen to.
 */
public class BadgeUtil {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeUtil() {
    }

    /**
     * 清除角标
     */
    public static void resetBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }

    /**
     * Shows count on the launcher icon (0 clears it).
     */
    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
