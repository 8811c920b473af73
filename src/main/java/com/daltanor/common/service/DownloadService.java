/*
 * Downloads one file in a foreground service and checks it against an expected MD5. A start
 * command with a URL and hash builds a task and hands it to the download manager, with this
 * service as both listener and callback. Those callbacks drive the rest. Start shows a progress
 * notification and enters the foreground, and progress updates it. Success runs a hash check on
 * the background handler. A match reports success, then deletes the file and stops. A mismatch or
 * error reports failure and stops. Each outcome also goes to the DownloadServiceEvent taken from
 * the service locator.
 */
package com.daltanor.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.daltanor.common.base.BaseService;
import com.daltanor.common.event.DownloadServiceEvent;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.lib.utils.Utils;

import java.io.File;

import unnamed.DownloadCallback;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.NotificationUtils;
import unnamed.ServiceLocator;
import unnamed.StringResourceIds;
import unnamed.StringUtils2;
import unnamed.UrlKeys;
import unnamed.UrlUtils;

public class DownloadService extends BaseService implements DownloadListener, DownloadCallback {
    /**
     * Non-null while a download runs; onStartCommand uses it to turn away new requests until
     * finishTask clears it.
     */
    public DownloadTask task = null;
    public String md5 = "";

    /**
     * Serves as both notification ID and pending-intent request code, so each update replaces the
     * same notification.
     */
    public int notificationId = 2000;
    public int lastProgress = 0;

    public final NotificationCompat.Builder buildNotification(int progress) {

        Intent nfIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, nfIntent, PendingIntent.FLAG_IMMUTABLE);
        Bitmap bitmap = BitmapFactory.decodeResource(Utils.getApp().getResources(), android.R.drawable.stat_sys_download);

        // The bar's maximum is 100, so progress is a percentage; a value of 37 fills the bar to 37
        // percent.
        NotificationCompat.Builder builder =
                NotificationUtils.createBuilder(notificationId)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(StringUtils2.getString(StringResourceIds.notificationTitle))
                        .setContentText(StringUtils2.getString(StringResourceIds.notificationContent))
                        .setWhen(System.currentTimeMillis())
                        .setProgress(100, progress, false)
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(android.R.drawable.stat_sys_download);


        // Before Android O there are no notification channels, so sound and vibration are muted on
        // the builder itself to stop each progress update from alerting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                    .setVibrate(new long[]{0L})
                    .setSound(null);
        }

        return builder;
    }

    public final void checkFileMd5(File file, final String url) {
        // Both hashes are lowercased, so an expected hash given in uppercase hex still matches.
        final String fileMd5 = FileUtils.md5(file).toLowerCase();
        if (StringUtils2.equals(md5.toLowerCase(), fileMd5)) {
            // This runs on the background handler; the cleanup and the error report are posted to
            // the main handler, so finishTask and stopSelf run on the main thread.
            final DownloadServiceEvent service = (DownloadServiceEvent) ServiceLocator.get(DownloadServiceEvent.class);
            service.onSuccess(url, file);
            Logger.debug("url:{} file:{} exists:{} md5:{} fileMd5:{}", url, file, file.exists(), fileMd5, md5);
            // clean up
            AppTools.getMainHandler().post(() -> handleDownloaded(file));
        } else {
            AppTools.getMainHandler().post(() -> reportMd5Error(url));
        }
    }

    public final void handleDownloaded(File file) {
        ActivityStack.deleteFile(file);
        finishTask();
    }

    public final void reportMd5Error(final String url) {
        onError(url, new Exception("md5 error"));
    }

    public void startDownload(final String url, final String md5) {
        Logger.debug("url:{} md5:{}", url, md5);
        DownloadTask task = new DownloadTask();
        task.setProductName(AppTools.getProductName());
        task.setFileName(UrlUtils.fileName(url));
        task.setUrl(url);
        task.setTaskId(UrlKeys.key(url));
        this.task = task;
        this.md5 = md5;
        // Passing this twice routes the task's start, progress, success and error events to the
        // overrides below.
        DownloadManager.getInstance().start(task, this, this);
    }

    /**
     * Clearing task lets a later start command begin a new download; stopSelf ends the service,
     * and onDestroy then drops the notification.
     */
    private void finishTask() {
        task = null;
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onError(String url, Exception e) {
        Logger.debug("url:{} error:{}", url, e);
        // The manager's record is cleared off the main thread, keyed the same way as the task ID
        // in startDownload.
        AppTools.getBackgroundHandler().post(() -> DownloadManager.getInstance().clearTask(UrlKeys.key(url)));
        final DownloadServiceEvent service = (DownloadServiceEvent) ServiceLocator.get(DownloadServiceEvent.class);
        service.onError(url, e);
        finishTask();
    }

    @Override
    public void onProgress(final String url, final long downloaded, final long length, final int progress) {
        // Only strictly rising progress is shown, which limits notification updates: with
        // lastProgress at 40, repeated reports of 40 are dropped and 41 redraws the bar.
        if (progress > lastProgress) {
            Logger.debug("onProgress url:{} current:{} total:{} progress:{}", url, downloaded, length, progress);
            final DownloadServiceEvent service = (DownloadServiceEvent) ServiceLocator.get(DownloadServiceEvent.class);
            service.onProgress(url, downloaded, length, progress);
            // update notification
            final Notification notification = buildNotification(progress).build();
            NotificationUtils.notify(notificationId, notification);
            lastProgress = progress;
        }
    }

    @Override
    public void onStart(String url) {
        Logger.debug("url:{}", url);
        DownloadServiceEvent service = (DownloadServiceEvent) ServiceLocator.get(DownloadServiceEvent.class);
        service.onStart(url);
        NotificationCompat.Builder builder = buildNotification(lastProgress);
        NotificationUtils.showNotification(notificationId, builder);
        // Android 10 and later take an explicit foreground service type here, data sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(notificationId, builder.build());
        }
    }

    @Override
    public void onSuccess(final String url, final File file) {
        Logger.debug("DownloadService onSuccess url:{} file:{}", url, file);
        // Hashing a whole file can be slow, so the check is posted to the background handler.
        AppTools.getBackgroundHandler().post(() -> checkFileMd5(file, url));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A request arriving mid-download is only logged, so one file downloads at a time.
        if (task != null) {
            Logger.debug("正在下载... {}", task.getUrl());
        } else if (intent != null) {
            final String url = intent.getStringExtra("key_uri");
            final String md5 = intent.getStringExtra("key_data");
            Logger.debug("url:{}", url);
            if (!StringUtils2.isEmpty(url)) {
                startDownload(url, md5);
            } else {
                Logger.debug("url = null");
                // Without a URL there is nothing to do, so the service stops itself via the thread
                // pool.
                AppTools.getExecutors().getThreadPoolExecutor().execute(this::stopSelf);
            }
        } else {
            Logger.debug("url = null");
            AppTools.getExecutors().getThreadPoolExecutor().execute(this::stopSelf);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        Logger.warn("onTimeout startId:{} fgsType:{}", startId, fgsType);
        // When the foreground time limit runs out, the task is dropped and the service stops
        // without notifying the event listener.
        finishTask();
    }

}
