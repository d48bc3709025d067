// Stand-in for the push SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * With no push server behind it, it keeps whether push is on and which service classes the app
 * gave it, starts and stops the app's push service, and hands the device's client id (made once
 * and kept in preferences) to the registered GTIntentService once push is initialized.
 */
public class PushManager {

    private static final String PREFS = "stand_in_push";
    private static final String KEY_CLIENT_ID = "client_id";

    private static PushManager instance;

    private boolean pushOn;
    private Class pushServiceClass;
    private Class intentServiceClass;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Turns push on with the app's push service, which is started.
     */
    public void initialize(Context context, Class userServiceClass) {
        pushServiceClass = userServiceClass;
        pushOn = true;
        if (userServiceClass != null) {
            context.startService(new Intent(context, userServiceClass));
        }
        deliverClientId(context);
    }

    /**
     * Sets the service that receives the push callbacks; it gets the client id as soon as push is on.
     */
    public void registerPushIntentService(Context context, Class intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        if (pushOn) {
            deliverClientId(context);
        }
    }

    /**
     * Turns push off and stops the app's push service.
     */
    public void stopService(Context context) {
        pushOn = false;
        if (pushServiceClass != null) {
            context.stopService(new Intent(context, pushServiceClass));
        }
    }

    /**
     * The id of this device for pushes, made on first use and kept.
     */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = sp.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    private void deliverClientId(Context context) {
        if (intentServiceClass == null) return;
        Intent intent = new Intent(context, intentServiceClass);
        intent.setAction(GTIntentService.ACTION_RECEIVE_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }
}
