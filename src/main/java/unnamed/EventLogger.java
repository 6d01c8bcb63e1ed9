/*
 * Logging entry points whose bodies are all empty, so every call returns at once without recording
 * anything or changing any level.
 */
package unnamed;

import android.app.Activity;

public abstract class EventLogger {
    public static void logActivityEvent(Activity activity, String event_name, String text) {
    }

    public static void logEvent(String eventType, String message) {
    }

    public static void setLevel(int max_level_to_log) {
    }

    public static void reset() {
    }
}
