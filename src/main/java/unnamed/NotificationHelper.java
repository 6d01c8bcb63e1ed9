/*
 * Builds and posts the app-update notifications. Every post uses the single notification id from
 * AppUpdateConfig, so each one replaces the last, and cancelNotification removes whichever is
 * showing. buildNotification supplies the shared defaults (ongoing, not auto-cancelling, high
 * priority, current time) and the channel id. Each show method then adjusts those defaults and
 * posts. On Android 8 and later, only the clickable and silent variants register the channel
 * first. The progress and install variants expect it to exist already. The channel comes from the
 * update configuration when one is set; otherwise a low-importance "appUpdate" channel is used.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalsabex.damonps2.update.service.DownloadService;

import java.io.File;

public abstract class NotificationHelper {

    /**
     * A configured channel takes precedence. The default channel, with lights and badge enabled,
     * is built only when none is configured.
     */
    public static void createNotificationChannel(NotificationManager manager) {
        NotificationChannel notificationChannel = null;
        NotificationConfig config = AppUpdateConfig.getInstance().getConfiguration();
        if (config != null) {
            notificationChannel = config.getChannel();
        }
        if (notificationChannel == null) {
            notificationChannel = NotificationChannelFactory.createNotificationChannel(
                    "appUpdate",
                    "Version Update", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
        }
        manager.createNotificationChannel(notificationChannel);
    }

    public static NotificationCompat.Builder buildNotification(Context context, int smallIcon, String title, String message) {
        // Below Android 8 the builder ignores the channel id, so an empty string is enough there.
        String chanelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //安卓8及以上需要传入渠道id
            chanelId = getChannelId();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chanelId);
        // Posted to the channel createNotificationChannel registers. The ongoing, non-auto-cancel
        // defaults are overridden by some callers.
        return builder
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setContentText(message)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)//通知优先级
                .setOngoing(true);
    }

    /**
     * Falls back to "appUpdate" when no channel is configured or its id is empty. That matches the
     * id of the default channel registered above, so posts land on a channel that exists.
     */
    public static String getChannelId() {
        String chanelId;
        NotificationChannel channel = AppUpdateConfig.getInstance().getConfiguration().getChannel();
        if (channel == null) {
            chanelId = "appUpdate";
        } else {
            chanelId = channel.getId();
            if (TextUtils.isEmpty(chanelId)) {
                chanelId = "appUpdate";
            }
        }
        return chanelId;
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * Removes the notification these methods post.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the same id that every show method posts under.
        manager.cancel(AppUpdateConfig.getInstance().getConfiguration().getNotificationId());
    }

    /**
     * Tapping this notification starts DownloadService. Setting auto-cancel and not-ongoing
     * overrides the builder defaults, so the user can dismiss it.
     */
    public static void showClickableNotification(Context context, int smallIcon, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }
        Intent refIntent = new Intent(context, DownloadService.class);
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and refreshes its extras.
        // FLAG_IMMUTABLE sets the mutability that newer Android versions require to be stated.
        PendingIntent intent = PendingIntent.getService(context, 0, refIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = buildNotification(context, smallIcon, title, message)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(intent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(AppUpdateConfig.getInstance().getConfiguration().getNotificationId(), builder.build());
    }

    /**
     * Does nothing unless AppConfig.isPrimaryChannel() is true. It cancels the current
     * notification, opens the install screen right away, and then posts a notification whose tap
     * reopens that screen.
     */
    public static void showInstallNotification(Context context, int smallIcon, String title, String text, String authority, File file) {
        if (AppConfig.isPrimaryChannel()) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //唤起安装界面之前先取消通知
            nm.cancel(AppUpdateConfig.getInstance().getConfiguration().getNotificationId());

            //自动安装
            Intent install = LoginNavigator.getInstallIntent(context, authority, file);

            // When no install intent is available, the earlier cancel still happens but nothing is
            // launched or posted.
            if (install != null) {
                context.startActivity(install);

                // FLAG_CANCEL_CURRENT discards any earlier matching PendingIntent before creating
                // this one.
                PendingIntent pi = PendingIntent.getActivity(context,
                        0, install, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder builder = buildNotification(context, smallIcon, title, text).setContentIntent(pi);

                Notification notification = builder.build();

                // Auto-cancel is set on the built notification's flags because the builder default
                // is false. The ongoing flag stays set.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                nm.notify(AppUpdateConfig.getInstance().getConfiguration().getNotificationId(), notification);
            }
        }
    }

    /**
     * Posts with no content intent, so tapping does nothing. It keeps the ongoing, non-cancelling
     * defaults and adds the default sound.
     */
    public static void showSilentNotification(Context context, int smallIcon, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }

        NotificationCompat.Builder builder = buildNotification(context, smallIcon, title, message).setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(AppUpdateConfig.getInstance().getConfiguration().getNotificationId(), builder.build());
    }

    /**
     * 显示进度条通知
     *
     * @param context
     * @param smallIcon
     * @param title
     * @param message
     * @param max
     * @param progress
     */
    public static void showProgressNotification(Context context, int smallIcon, String title, String message, int max, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress bar is determinate. For example, max 100 and progress 40 shows 40 percent.
        // Calling this again with the same id updates the bar in place.
        NotificationCompat.Builder builder = buildNotification(context, smallIcon, title, message).setProgress(max, progress, false);
        manager.notify(AppUpdateConfig.getInstance().getConfiguration().getNotificationId(), builder.build());
        LogUtil.logWarning("SyncGameDownloadService", "manager.notify -> title : " + title + ", content : " + message);
    }
}
