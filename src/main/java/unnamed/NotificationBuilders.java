package unnamed;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilders {
    /**
     * Creates a Notification.Builder for the given channel.
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        // This channel constructor exists only from API level 26.
        return new Notification.Builder(context, channelId);
    }
}
