package unnamed;

import android.content.Context;

/**
 * Page, event and sign-in reporting under the names some callers use; each call hands on to
 * Ps2Tracker.
 */
public abstract class StatsAgent {

    public static void init(Context context) {
        Ps2Tracker.stop(context);
    }

    public static void onResume(Context context, String pageName) {
        Ps2Tracker.ignore(context, pageName);
    }

    public static void onPause(Context context, String pageName) {
        Ps2Tracker.reportGame(context, pageName);
    }

    public static void onEvent(Context context, String eventId, String value) {
        Ps2Tracker.saveKeyValue(context, eventId, value);
    }

    public static void onSignIn(Context context, String provider, String userId) {
        Ps2Tracker.reportIfValid(context, provider, userId);
    }
}
