package unnamed;

/**
 * Every method ignores its arguments, so all log calls here have no effect.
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
}
