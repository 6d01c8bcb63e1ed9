package unnamed;

import android.content.Context;

public abstract class CrashReporter {
    public static Context appContext;
    public static String appName;

    public static String getAppName() {
        return appName;
    }

    public static void init(Context context, String appName) {
        appContext = context;
        CrashReporter.appName = appName;
        installCrashHandler();
    }

    public static void installCrashHandler() {
        // Repeated init calls install only one handler, but any other existing default handler is
        // replaced.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtHandler))
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
    }
}
