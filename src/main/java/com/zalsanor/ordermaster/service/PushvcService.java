package com.zalsanor.ordermaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service, given to PushManager.initialize: it runs while receiving new-message
 * notices is switched on (SetNotificationActivity stops it through PushManager.stopService).
 * Received messages and the client id arrive at OrmIntentService.
 */
public class PushvcService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system if killed, so the push channel stays up.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
