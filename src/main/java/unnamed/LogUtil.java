/*
 * Defines a set of static logging methods, all taking a tag and a message, and every body is
 * empty. Every call, including those in DeviceIdProvider and DoubleClickGuard that pass device ids
 * and click traces, produces no output and has no side effect. The several names, such as
 * logWarning, w and warn, accept the same arguments and behave the same.
 */
package unnamed;

/**
 * The class is abstract and has only static members, so it is used through the class name and
 * never instantiated.
 */
public abstract class LogUtil {


    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void verbose(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }

    public static void logd(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void log(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }

    /**
     * The caller's class and a level (3 is debug) travel with the throwable; like the rest, nothing
     * is written.
     */
    public static void logThrowable(Class clazz, int level, Throwable throwable) {
    }
}
