/*
 * Reads the default display's size in pixels through the WindowManager, using fresh metrics for
 * each call.
 */
package com.zalsanor.ordermaster.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // A new DisplayMetrics is filled on each call, so the result follows the current
        // orientation of the display.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }
}
