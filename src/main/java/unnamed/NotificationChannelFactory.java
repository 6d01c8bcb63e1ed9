/*
 * Creates an Android NotificationChannel from an id, display name and importance level, which
 * requires API 26 or newer.
 */
package unnamed;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
    public static NotificationChannel createNotificationChannel(String id, CharSequence channelName, int importance) {
        return new NotificationChannel(id, channelName, importance);
    }
}
