package com.zalsanor.ordermaster.utils;

import android.util.Log;

/**
 * Log output that can be switched off in one place.
 */
public class Logger {

    public static boolean isDebug = true;

    private Logger() {
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
