/*
 * Sends java.util.logging-style messages to Android's Log under a fixed tag. The level is mapped
 * to an Android priority, and Level.OFF is dropped.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;

public class AndroidLogHandler implements HttpStack {
    public final String tag;

    public AndroidLogHandler(String tag) {
        this.tag = tag;
    }

    @Override // unnamed.HttpStack
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), this.tag, msg);
        }
    }

    @Override // unnamed.HttpStack
    public void log(Level level, String msg, Throwable thrown) {
        if (level != Level.OFF) {
            // The thrown exception's stack trace goes into the same entry, after a newline.
            Log.println(toAndroidPriority(level), this.tag, msg + "\n" + Log.getStackTraceString(thrown));
        }
    }

    /**
     * Thresholds follow the Level values: under 500 gives 2, under 800 gives 3, under 900 gives 4,
     * under 1000 gives 5, else 6. For example, CONFIG (700) gives 3 and WARNING (900) gives 5.
     */
    public final int toAndroidPriority(Level level) {
        int v = level.intValue();
        if (v < 800) {
            if (v < 500) {
                return 2;
            }
            return 3;
        }
        if (v < 900) {
            return 4;
        }
        if (v < 1000) {
            return 5;
        }
        return 6;
    }
}
