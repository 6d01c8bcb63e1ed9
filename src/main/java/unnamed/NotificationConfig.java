package unnamed;

import android.app.NotificationChannel;

/**
 * Setters return this so calls can be chained.
 */
public class NotificationConfig {
    /**
     * Channel and sound have no setters here and stay null until assigned directly.
     */
    public NotificationChannel channel;
    /**
     * The default id is used unless the field is reassigned.
     */
    public int notificationId = 1011;
    public boolean vibrationEnabled = true; // 默认开启
    public boolean lightsEnabled = true;    // 默认开启
    public boolean badgeEnabled = true;    // 角标（桌面Icon上面显示未读消息红点的功能）
    /**
     * Off by default, so notifications can be dismissed.
     */
    public boolean ongoing = false;
    public boolean soundEnabled = true;    // 声音
    /**
     * Stays null until setPattern is called.
     */
    public ResultListener pattern;
    public DownloadTask sound;
    /**
     * Whether the download shows notifications at all (AppUpdateConfig.showNotification).
     */
    public boolean showNotification = true;
    /**
     * The installer opens as soon as the APK is saved.
     */
    public boolean installAfterDownload = true;
    /**
     * Set once the update prompt has been built.
     */
    public boolean shown;

    /**
     * 是否开启震动通知
     */
    public NotificationConfig setVibrationEnabled(boolean enabled) {
        this.vibrationEnabled = enabled;
        return this;
    }

    /**
     * 是否开启闪光灯通知
     */
    public NotificationConfig setLightsEnabled(boolean enabled) {
        this.lightsEnabled = enabled;
        return this;
    }

    public NotificationConfig setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public GroupSpec getGroupSpec() {
        // Always null; no group spec is configured.
        return null;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public NotificationConfig setPattern(ResultListener pattern) {
        this.pattern = pattern;
        return this;
    }

    public NotificationConfig setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public NotificationConfig setBadgeEnabled(boolean enabled) {
        this.badgeEnabled = enabled;
        return this;
    }

    public boolean isBadgeEnabled() {
        return badgeEnabled;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    /**
     * A forced update is the one whose notification can't be dismissed: AppUpdater sets ongoing
     * from the update's isForce.
     */
    public boolean isForceUpdate() {
        return ongoing;
    }

    public void markShown() {
        shown = true;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isInstallAfterDownload() {
        return installAfterDownload;
    }

    /**
     * The listener told about the download, set by setPattern.
     */
    public ResultListener getDownloadListener() {
        return pattern;
    }

    /**
     * The download to use instead of ApkDownloader; none unless assigned.
     */
    public DownloadTask getDownloadTask() {
        return sound;
    }

    public NotificationChannel getChannel() {
        return channel;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
