package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Screen and event reporting under the names some callers use; each call hands on to Ps2Tracker
 * the way the other screens call it (create: stop, resume: showDialog and ignore, pause:
 * reportGame).
 */
public abstract class Analytics {

    public static void onActivityCreate(Activity activity) {
        Ps2Tracker.stop(activity);
    }

    public static void logScreen(Activity activity, String screenName, String action) {
        Ps2Tracker.showDialog(activity, screenName, action);
    }

    public static void onResume(Context context, String pageName) {
        Ps2Tracker.ignore(context, pageName);
    }

    public static void onPause(Context context, String pageName) {
        Ps2Tracker.reportGame(context, pageName);
    }

    public static void logEvent(Context context, String eventId, String value) {
        Ps2Tracker.saveKeyValue(context, eventId, value);
    }
}
