package unnamed;

/**
 * The crash handler CrashReporter installs: writes the crash report (CrashReporter2, into the
 * folder given to CrashReporter.init), then hands the crash to the handler that was installed
 * before, so the process still ends as usual.
 */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previousHandler;

    public UncaughtHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashReporter2.saveCrashReport(throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
