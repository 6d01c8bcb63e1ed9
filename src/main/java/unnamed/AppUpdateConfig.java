package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsabex.damonps2.update.service.DownloadService;

/**
 * The pending app update: where the APK comes from and goes to, what the prompt shows and how the
 * download is notified. AppUpdater fills it through with(activity) and the chained setters, then
 * download() shows UpdateDialog or, for a silent update, starts DownloadService at once. The
 * dialog and DownloadService read it back through getInstance(); release() forgets it once the
 * download has ended.
 */
public class AppUpdateConfig {
    private static AppUpdateConfig instance;

    public Activity activity;
    public Context context;
    public String fileName;
    public String downloadUrl;
    public String checksum;
    public int iconRes;
    public String savePath;
    public String cacheDir;
    public int versionCode;
    public String versionName;
    public String size;
    public String packageName;
    public String description;
    public boolean silent;
    public NotificationConfig configuration = new NotificationConfig();

    public static synchronized AppUpdateConfig getInstance() {
        if (instance == null) {
            instance = new AppUpdateConfig();
        }
        return instance;
    }

    /**
     * Starts a new update description for this activity; the previous one is dropped.
     */
    public static synchronized AppUpdateConfig with(Activity activity) {
        instance = new AppUpdateConfig();
        instance.activity = activity;
        instance.context = activity.getApplicationContext();
        return instance;
    }

    public AppUpdateConfig fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AppUpdateConfig url(String url) {
        this.downloadUrl = url;
        return this;
    }

    /**
     * MD5 of the APK; a saved file with this checksum is installed without downloading again.
     */
    public AppUpdateConfig checksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    /**
     * Small icon of the download notifications.
     */
    public AppUpdateConfig iconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public AppUpdateConfig showNotification(boolean show) {
        configuration.showNotification = show;
        return this;
    }

    /**
     * Replaces the notification settings; whether to notify at all stays as set.
     */
    public AppUpdateConfig notificationConfig(NotificationConfig config) {
        config.showNotification = configuration.showNotification;
        this.configuration = config;
        return this;
    }

    public AppUpdateConfig saveDir(String saveDir) {
        this.savePath = saveDir;
        return this;
    }

    public AppUpdateConfig versionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public AppUpdateConfig versionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AppUpdateConfig size(String size) {
        this.size = size;
        return this;
    }

    public AppUpdateConfig packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppUpdateConfig updateContent(String content) {
        this.description = content;
        return this;
    }

    /**
     * A silent update downloads without asking first.
     */
    public AppUpdateConfig silent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * Asks with UpdateDialog, which then mirrors the download, or downloads at once when the update
     * is silent or the activity is already closing (it can show no dialog then).
     */
    public void download() {
        if (silent || activity.isFinishing()) {
            context.startService(new Intent(context, DownloadService.class));
            return;
        }
        UpdateDialog dialog = new UpdateDialog(activity);
        configuration.setPattern(dialog);
        dialog.show();
    }

    public NotificationConfig getConfiguration() {
        return configuration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Where the download is written before it is complete: the app's cache unless set.
     */
    public String getCacheDir() {
        if (TextUtils.isEmpty(cacheDir) && context != null) {
            return context.getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Forgets the update (and the activity it holds) once the download has ended.
     */
    public void release() {
        synchronized (AppUpdateConfig.class) {
            instance = null;
        }
    }
}
