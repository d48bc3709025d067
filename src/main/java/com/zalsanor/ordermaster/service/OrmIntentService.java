package com.zalsanor.ordermaster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.SmsCenterActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.event.NotificationEvent;
import com.zalsanor.ordermaster.event.RefreshMainPointEvent;
import com.zalsanor.ordermaster.utils.BadgeUtil;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Receives the push callbacks (registered in MainActivity): the device's client id and the
 * pass-through messages, whose payload is the notice text (UTF-8).
 */
public class OrmIntentService extends GTIntentService {

    private static final String TAG = "OrmIntentService";
    private static final String CHANNEL_ID = "notice";
    private static final int NOTIFY_ID = 2001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OrmIntentService() {
        super();
    }

    /**
     * Keeps the client id for login / logout and, when a user is signed in, sends it to the server
     * so pushes reach this device.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppConfig.client_id = clientid;
        if (!StringUtils.strIsEmpty(AppConfig.userToken)) {
            UsersServiceImp.getInstance().supplyIgetui(new Subscriber<HttpResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(TAG, "supply client id failed: " + Log.getStackTraceString(e));
                }

                @Override
                public void onNext(HttpResult httpResult) {
                    Logger.e(TAG, "supply client id: " + httpResult.code + " " + httpResult.message);
                }
            }, clientid, PackageUtils.getVersionName(context), "android");
        }
    }

    /**
     * A new notice: counted for the launcher badge (cleared by BaseActivity on the next resume),
     * marked unread for the main screen's dot, and shown as a notification.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        String text = payload == null ? "" : new String(payload, Charset.forName("UTF-8"));

        IApplication.count++;
        BadgeUtil.setBadgeCount(context, IApplication.count);
        BaseActivity.hasBadge = true;
        AppConfig.is_all_read = "0";
        // Subscribers update views, so the events are posted on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshMainPointEvent(true));
                EventBus.getDefault().post(new NotificationEvent("0", true));
            }
        });

        if (AppConfig.noticeSetting) {
            showNotification(context, text);
        }
    }

    /**
     * Sound and vibration follow the notice settings; tapping opens the message center.
     */
    private void showNotification(Context context, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the channel's sound and vibration apply, and a channel keeps them once it
        // is created, so each combination of the two settings has a channel of its own.
        String channelId = CHANNEL_ID + (AppConfig.noticeSound ? "_sound" : "") + (AppConfig.noticeVibrate ? "_vibrate" : "");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (!AppConfig.noticeSound) channel.setSound(null, null);
            channel.enableVibration(AppConfig.noticeVibrate);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, SmsCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int defaults = 0;
        if (AppConfig.noticeSound) defaults |= Notification.DEFAULT_SOUND;
        if (AppConfig.noticeVibrate) defaults |= Notification.DEFAULT_VIBRATE;
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setNumber(IApplication.count)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
