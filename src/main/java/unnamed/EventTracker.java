package unnamed;

import android.content.Context;

/**
 * Event reporting under the names some callers use; each call hands on to Ps2Tracker.saveKeyValue.
 */
public abstract class EventTracker {

    public static void track(Context context, String eventId, String value) {
        Ps2Tracker.saveKeyValue(context, eventId, value);
    }

    public static void onEvent(Context context, String eventId, String value) {
        Ps2Tracker.saveKeyValue(context, eventId, value);
    }
}
