/*
 * Keeps the application context and log directory in static fields, and init() stores both before
 * installing a process-wide uncaught-exception handler.
 */
package unnamed;

import android.content.Context;

public abstract class CrashReporter {
    public static Context appContext;
    public static String logDir;

    public static String getLogDir() {
        return logDir;
    }

    public static void init(Context context, String logDir) {
        appContext = context;
        CrashReporter.logDir = logDir;
        installCrashHandler();
    }

    public static void installCrashHandler() {
        // The instanceof check stops repeated calls from replacing a handler that is already an
        // UncaughtHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtHandler))
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
    }
}
