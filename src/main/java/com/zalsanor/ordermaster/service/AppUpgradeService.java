/*
 * Each start runs one download. onStartCommand sets up the notification channel and a progress
 * notification, goes foreground, and hands the request to DHttpUtils.get_File with a
 * DownloadCallback. The callback shares notificationManager and builder with onStartCommand: it
 * updates the same notification while loading, launches the installer on success, and in
 * onFinished leaves the foreground state and stops the service.
 */
package com.zalsanor.ordermaster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.callback.DFinishedCallback;
import com.zalsanor.ordermaster.callback.DProgressCallback;
import com.zalsanor.ordermaster.http.DHttpUtils;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;

import org.xutils.http.RequestParams;

/**
 * Downloads a new version (extras "downloadUrl" and "versionCode") as a foreground service showing
 * the progress, then opens the package installer on the file.
 */
public class AppUpgradeService extends Service {

    private static final String CHANNEL_ID = "app_upgrade";
    /**
     * One id serves startForeground and every progress update, so updates replace the foreground
     * notification instead of adding new ones.
     */
    private static final int NOTIFY_ID = 1001;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downloadUrl = intent.getStringExtra("downloadUrl");
        String versionCode = intent.getStringExtra("versionCode");

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so repeating this on each start is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the frequent progress updates from alerting again. The bar is
        // determinate, from 0 out of 100.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Started with startForegroundService from API 26, so it must go foreground at once.
        startForeground(NOTIFY_ID, builder.build());

        // Saved in the app's own external downloads folder as package name, underscore, version
        // and .apk; for example package "pkg" and version "12" give pkg_12.apk.
        File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                getPackageName() + "_" + versionCode + ".apk");
        RequestParams params = new RequestParams(downloadUrl);
        params.setSaveFilePath(apkFile.getAbsolutePath());
        // Keeps exactly the path built above instead of letting the download pick another name, so
        // onSuccess receives that file.
        params.setAutoRename(false);
        DHttpUtils.get_File(null, false, params, new DownloadCallback());
        // If the process is killed, the system does not recreate the service, so an interrupted
        // download is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * Progress goes to the notification; the finished file to the installer.
     */
    private class DownloadCallback implements DProgressCallback<File>, DFinishedCallback<File> {

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        /** DHttpUtils passes (total, current, isDownloading). */
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // A total of 0 or less means the length is unknown; skipping that case avoids dividing
            // by zero.
            if (isDownloading && total > 0) {
                // Multiplies before dividing in long arithmetic; for example current 3,500,000 of
                // total 7,000,000 gives 350,000,000 / 7,000,000 = 50.
                int percent = (int) (current * 100 / total);
                builder.setProgress(100, percent, false).setContentText("正在下载新版本 " + percent + "%");
                notificationManager.notify(NOTIFY_ID, builder.build());
            }
        }

        @Override
        public void onSuccess(File file) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(FileProvider7.getUriForFile(AppUpgradeService.this, file),
                    "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a Service context, and the read grant
            // lets the installer open the file through the URI from FileProvider7.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }

        @Override
        public void onFinished() {
            // Passing true removes the progress notification along with the foreground state;
            // stopSelf then ends the service.
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
