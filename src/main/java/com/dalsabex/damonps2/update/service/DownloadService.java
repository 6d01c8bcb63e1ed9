/*
 * Runs one APK update download in the background, with its settings read from the AppUpdateConfig
 * singleton each time a start command arrives. onStartCommand calls initTask, which copies the
 * settings into fields and then calls startDownload. startDownload passes this service as the
 * ResultListener to either the configured DownloadTask or a new ApkDownloader. The start,
 * onProgress, onSuccess and onError callbacks update notifications and forward each event to the
 * configured listener. On success the service may install the APK, then finishService stops itself
 * and releases the shared config.
 */
package com.dalsabex.damonps2.update.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.dalsabex.damonps2.R;

import java.io.File;

import unnamed.ApkDownloader;
import unnamed.ApkInstaller;
import unnamed.AppUpdateConfig;
import unnamed.AppUtils2;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.ResultListener;

public final class DownloadService extends Service implements ResultListener {
    private static final String TAG = "DownloadService";
    public Context context;
    public String downloadUrl, savePath, fileName, cacheDir, packageName;
    /**
     * Holds the configured icon resource id, and every notification here uses it, so each new
     * notification replaces the one before it.
     */
    public int notificationId;
    /**
     * downloading blocks a second startDownload while a transfer runs, and both onSuccess and
     * onError clear it.
     */
    public boolean downloading, showNotification, installAfterDownload;
    public ResultListener downloadListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, so the
     * toast posted from start shows on that thread even when callbacks arrive from elsewhere.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppUtils2.showToastRes(R.string.appupdate_downloading_toast);
        }
    };

    @Override
    public void onError(Exception e) {
        LogUtil.logInfo(TAG, "error: " + e);
        downloading = false;
        // Unlike onSuccess, this path does not call finishService, so the config is not released
        // here.
        if (showNotification) {
            NotificationHelper.showClickableNotification(context, notificationId,
                    context.getString(R.string.appupdate_errordownload_title),
                    context.getString(R.string.appupdate_errordownload_content));
        }
        if (downloadListener != null) downloadListener.onError(e);
    }

    @Override
    public void onSuccess(File apkfile) {
        downloading = false;
        if (showNotification) {
            NotificationHelper.showInstallNotification(context, notificationId,
                    context.getString(R.string.appupdate_donedownload_title),
                    context.getString(R.string.appupdate_donedownload_content), packageName, apkfile);
        }
        if (downloadListener != null) downloadListener.onSuccess(apkfile);

        // The install runs after the listener is told, and finishService comes last because it
        // releases the config that supplied these settings.
        if (installAfterDownload) {
            ApkInstaller.installApk(context, packageName, apkfile);
        }
        finishService();
    }

    @Override
    public void start() {
        if (showNotification) {
            // Any message makes the handler show the toast, so the value 0 is not checked.
            handler.sendEmptyMessage(0);
            NotificationHelper.showSilentNotification(context,
                    notificationId,
                    context.getString(R.string.appupdate_startdownload_title),
                    context.getString(R.string.appupdate_startdownload_content));
        }
        if (downloadListener != null) downloadListener.start();
    }

    @Override
    public void onProgress(int total, int progress) {
        if (showNotification) {
            // Example: 512 of 2048 bytes gives 25, and the notification is only redrawn when this
            // whole percent differs from lastProgress.
            final int percent = (int) ((((double) progress / (double) total) * 100));
            if (percent != lastProgress) {
                lastProgress = percent;
                NotificationHelper.showProgressNotification(context, notificationId,
                        context.getString(R.string.appupdate_downloading_title), "", total, progress);
            }
        }
        if (downloadListener != null) downloadListener.onProgress(total, progress);
    }

    public int lastProgress;

    /**
     * Synchronized so two calls cannot both see downloading as false; a configured DownloadTask
     * takes priority over the built-in ApkDownloader.
     */
    public final synchronized void startDownload(Context context) {
        if (downloading) {
            LogUtil.logInfo(TAG, "download: 当前正在下载，请务重复下载！");
            return;
        }
        DownloadTask task = AppUpdateConfig.getInstance().getConfiguration().getDownloadTask();
        if (task != null) {
            task.download(downloadUrl, savePath, fileName, DownloadService.this);
        } else {
            new ApkDownloader(context, cacheDir).download(downloadUrl, savePath, fileName, DownloadService.this);
        }
        downloading = true;
    }

    public final void finishService() {
        // Passing null removes every pending toast message, so none fires after the service stops.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        stopSelf();
        AppUpdateConfig.getInstance().release();
    }

    public void initTask(Context context) {
        DownloadService.this.context = context;
        downloadUrl = AppUpdateConfig.getInstance().getDownloadUrl();
        savePath = AppUpdateConfig.getInstance().getSavePath();
        fileName = AppUpdateConfig.getInstance().getFileName();
        cacheDir = AppUpdateConfig.getInstance().getCacheDir();
        notificationId = AppUpdateConfig.getInstance().getIconRes();
        packageName = AppUpdateConfig.getInstance().getPackageName();
        // An empty or null configured package name falls back to this app's own package, which is
        // then used for the install notification and the installer.
        if (TextUtils.isEmpty(packageName)) packageName = context.getPackageName();
        FileUtils.ensureDirectory(cacheDir);
        downloadListener = AppUpdateConfig.getInstance().getConfiguration().getDownloadListener();
        showNotification = AppUpdateConfig.getInstance().getConfiguration().isShowNotification();
        installAfterDownload = AppUpdateConfig.getInstance().getConfiguration().isInstallAfterDownload();
        LogUtil.logInfo(TAG, NotificationHelper.areNotificationsEnabled(context) ?
                "应用的通知栏开关状态：已打开" : "应用的通知栏开关状态：已关闭");
        startDownload(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, skips initTask, so no download starts and the
        // fields keep their current values.
        if (intent == null) return START_STICKY;
        initTask(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
