/*
 * Writes tagged debug lines to the Android log only while debugMode is true, choosing debug, info,
 * warning or error by an int level.
 */
package unnamed;

import android.util.Log;

public abstract class MagnesLog {

    /**
     * Read once at class load from the magnes.debug.mode system property, where only a
     * case-insensitive "true" enables it. The public field can still be changed at runtime.
     */
    public static boolean debugMode = Boolean.valueOf(System.getProperty("magnes.debug.mode", Boolean.FALSE.toString()));

    public MagnesLog() {
    }

    /**
     * Levels 0 to 3 map to Log.d, Log.i, Log.w and Log.e, tagged with the class's simple name. Any
     * other level is dropped.
     */
    public static void log(Class cls, int level, String message) {
        if (debugMode) {
            if (level == 0) {
                Log.d(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
            } else if (level == 1) {
                Log.i(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
            } else if (level == 2) {
                Log.w(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
            } else if (level == 3) {
                if (debugMode) {
                    Log.e(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
                }
            }
        }
    }

    /**
     * Passes the throwable so its stack trace is logged; a throwable with no message shows "null"
     * in the text.
     */
    public static void logThrowable(Class cls, int level, Throwable throwable) {
        if (debugMode) {
            if (level == 0) {
                Log.d(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + throwable.getMessage(), throwable);
            } else if (level == 1) {
                Log.i(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + throwable.getMessage(), throwable);
            } else if (level == 2) {
                Log.w(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + throwable.getMessage(), throwable);
            } else if (level == 3) {
                if (debugMode) {
                    Log.e(cls.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + throwable.getMessage(), throwable);
                }
            }
        }
    }

}
