/*
 * Static helper that shows a message as a short Android toast; the private constructor keeps other
 * classes from creating instances.
 */
package com.zalsanor.ordermaster.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class T {

    private T() {
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
