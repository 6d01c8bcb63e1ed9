package unnamed;

/**
 * The same logger as LogUtil (debug, info, warn, verbose, logd, i, d, error) under the name some
 * callers use; every method is inherited from it.
 */
public abstract class LogUtils extends LogUtil {
}
