/*
 * Declares handleError, which subclasses of BaseErrorSource implement for a Throwable.
 */
package unnamed;

public abstract class BaseErrorHandler extends BaseErrorSource implements Object2 {
    public abstract void handleError(final Throwable throwable);
}
