// Stand-in for the social share SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * The SDK routes results of the share platforms' screens back to a pending share; this stand-in
 * opens no such screens, so it keeps the context it is got for and the last result handed to it,
 * and release() drops both.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private Context context;
    private int lastRequestCode;
    private int lastResultCode;
    private Intent lastData;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        instance.context = context;
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastData = data;
    }

    /** Drops the context and the kept result, so a destroyed activity is not held. */
    public void release() {
        context = null;
        lastData = null;
    }
}
