// Stand-in for the customer-service chat SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Its toast helper.
 */
public class MQUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
