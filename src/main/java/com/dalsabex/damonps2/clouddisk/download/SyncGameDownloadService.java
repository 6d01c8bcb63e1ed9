/*
 * Shows a download's progress in a notification for a service that clients bind to. Each bind
 * returns a DownloadBinder, which implements the download listener interface. startDownload sets
 * the options on the SyncDownloader instance, looks up the game record and posts a silent
 * "starting" notification. updateDownloadProgress then rebuilds the notification text from the
 * record's size and the reported percent. The binder and service share currentGame, gameTitle and
 * the texts that onCreate loads, so onCreate must run first; a finished or stopped download has
 * its notification removed a second later through progressHandler.
 */
package com.dalsabex.damonps2.clouddisk.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalsabex.damonps2.free.R;
import com.dalsabex.damonps2.model.DownloadDatabase;

import unnamed.CommonUtils;
import unnamed.DownloadOptions;
import unnamed.DownloadState;
import unnamed.GameRecord;
import unnamed.LogUtil;
import unnamed.NotificationHelper;
import unnamed.SyncDownloadListener;
import unnamed.SyncDownloader;

/**
 * 用来在通知栏显示下载进度的服务
 */
public final class SyncGameDownloadService extends Service {

    public String startDownloadText;
    public String completedText;
    public String gameTitle;

    /**
     * Set in onCreate to 20 for language index 0 or 4 and to 30 for any other index; titles longer
     * than this are cut only while the state is downloading.
     */
    public int titleMaxLength;
    /**
     * The same icon is used for the start notification and the progress notification.
     */
    public int notificationIcon = R.mipmap.ic_gamefile;

    /**
     * Set by startDownload from the database, or recovered in updateDownloadProgress when it is
     * still null; its size drives both size figures in the progress text.
     */
    public GameRecord currentGame;
    public String pausedText;

    // 收到消息 1 时移除下载通知
    public Handler progressHandler = new Handler(Looper.myLooper()) {

        // The handler is tied to the looper of the thread that constructs the service.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 is queued with a one-second delay by updateDownloadProgress for any state
            // other than downloading.
            if (msg.what == 1) {
                NotificationHelper.cancelNotification(SyncGameDownloadService.this);
            }
        }
    };

    /**
     * 记录应用通知栏开关状态
     */
    public final void logNotificationState() {
        LogUtil.i("SyncGameDownloadService", NotificationHelper.areNotificationsEnabled(this) ? "应用的通知栏开关状态：已打开" : "应用的通知栏开关状态：已关闭");
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind, but it holds no state of its own; everything lives in
        // the service fields.
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.startDownloadText = getResources().getString(R.string.sync_start_download);
        this.completedText = getResources().getString(R.string.sync_download_completed);
        this.pausedText = getResources().getString(R.string.sync_download_state_paused);

        // Index 0 and index 4 share the shorter limit.
        switch (CommonUtils.getLanguageIndex()) {
            case 4:
            case 0:
                this.titleMaxLength = 20;
                break;
            default:
                this.titleMaxLength = 30;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs whether notifications are enabled; the start is then handled by the default
        // Service behaviour.
        logNotificationState();
        return super.onStartCommand(intent, flags, startId);
    }

    public class DownloadBinder extends Binder implements SyncDownloadListener {

        @Override
        public void startDownload(String str, String str2) {
            // Resumes automatically, shows a notification, allows mobile data, skips the MD5 check
            // and keeps files on cancel.
            DownloadOptions spVar = new DownloadOptions().setAutoResume(true).setShowNotification(true)
                    .setAllowMobileNetwork(true).setCheckMd5(false).setDeleteOnCancel(false);
            SyncDownloader.getInstance(SyncGameDownloadService.this).setOptions(spVar);
            // The result can be null when the database has no record; updateDownloadProgress then
            // retries with the resId it receives.
            SyncGameDownloadService.this.currentGame = findGame(str);
            SyncGameDownloadService.this.gameTitle = str2;
            // The text is startDownloadText joined directly to the title, with no separator added.
            NotificationHelper.showSilentNotification(SyncGameDownloadService.this, SyncGameDownloadService.this.notificationIcon, SyncGameDownloadService.this.gameTitle, SyncGameDownloadService.this.startDownloadText + str2);
        }

        @Override
        public void updateDownloadProgress(String resId, int state, float percent, String speed) {
            String speedFormatted;
            String completedSize;
            String notificationContent;
            String progressContent;
            // Recovery runs only when resId is non-null. If the database also has no record, the
            // method returns and shows nothing.
            if (SyncGameDownloadService.this.currentGame == null && resId != null) {
                LogUtil.i("SyncGameDownloadService", "updateDownloadProgress -> currentDownloadGame is null ");
                SyncGameDownloadService.this.currentGame = DownloadDatabase.getInstance(getApplication()).getGameByResId(resId);
                if (SyncGameDownloadService.this.currentGame == null) {
                    return;
                }
                // A recovered record's name replaces any title given to startDownload.
                SyncGameDownloadService.this.currentGame.restore();
                SyncGameDownloadService.this.gameTitle = SyncGameDownloadService.this.currentGame.name;
            }
            LogUtil.d("SyncGameDownloadService", "updateDownloadProgress -> resId : " + resId + ", state : " + state + ", speed : " + speed + ", percent : " + percent);
            // An empty speed, or one containing "quotaFlash", gives an empty speed text instead of
            // a formatted one.
            if (TextUtils.isEmpty(speed) || speed.contains("quotaFlash")) {
                speedFormatted = "";
            } else {
                speedFormatted = CommonUtils.formatSpeed(speed);
            }

            // The completed size is derived from the percent; for example, a size of 2000000 at 25
            // percent gives 2000000 * 25 / 100 = 500000, which is passed to formatSize.
            completedSize = CommonUtils.formatSize((long) ((((float) SyncGameDownloadService.this.currentGame.size) * percent) / 100.0f));
            String totalSize = CommonUtils.formatSize(SyncGameDownloadService.this.currentGame.size);
            notificationContent = SyncGameDownloadService.this.gameTitle;
            // The state picks one of three texts: downloading shows speed, completed or exactly
            // 100 percent shows completedText, and any other state shows pausedText. The last two
            // also schedule removal of the notification.
            if (state == DownloadState.DOWNLOADING) {
                if (null != notificationContent && notificationContent.length() > SyncGameDownloadService.this.titleMaxLength) {
                    // For example, with a limit of 20 a 25-character title becomes its first 18
                    // characters plus "...", which is 21 characters in all.
                    notificationContent = notificationContent.substring(0, SyncGameDownloadService.this.titleMaxLength - 2) + "...";
                }
                // When the speed text is empty, the content starts with a space before the
                // parenthesised sizes.
                progressContent = String.format("%s (%s/%s)", speedFormatted, completedSize, totalSize);
            } else if (state == DownloadState.COMPLETED || percent == 100f) {
                progressContent = String.format("%s (%s/%s)", SyncGameDownloadService.this.completedText, completedSize, totalSize);
                progressHandler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                progressContent = String.format("%s (%s/%s)", SyncGameDownloadService.this.pausedText, completedSize, totalSize);
                progressHandler.sendEmptyMessageDelayed(1, 1000L);
            }

            LogUtil.d("SyncGameDownloadService", "call showProgressNotification -> title : " + notificationContent + ", content : " + progressContent);
            // The maximum is 100 and the percent is cut to an int, so 99.9 shows as 99.
            NotificationHelper.showProgressNotification(SyncGameDownloadService.this, SyncGameDownloadService.this.notificationIcon, notificationContent, progressContent, 100, (int) Float.valueOf(percent).floatValue());
        }

        /**
         * Looks the game up by resId in the download database, using the service as the context.
         */
        public final GameRecord findGame(String resId) {
            return DownloadDatabase.getInstance(SyncGameDownloadService.this).getGameByResId(resId);
        }
    }
}
