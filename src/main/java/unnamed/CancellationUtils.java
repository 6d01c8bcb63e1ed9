/*
 * Creates a CancellationException carrying the given message, with the supplied throwable attached
 * as its cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CancellationUtils {

    public static final CancellationException createCancellation(String msg, Throwable e) {
        CancellationException cancellationException = new CancellationException(msg);
        cancellationException.initCause(e);
        return cancellationException;
    }
}
