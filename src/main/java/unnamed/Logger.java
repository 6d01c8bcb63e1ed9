package unnamed;

/**
 * The same logger as LogUtil (logInfo, logError, logDebug, logWarning) under the name some callers
 * use; every method is inherited from it.
 */
public abstract class Logger extends LogUtil {
}
