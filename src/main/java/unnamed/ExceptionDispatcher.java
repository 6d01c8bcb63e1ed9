/*
 * Passes an exception from a coroutine to each registered error handler in turn, and otherwise
 * reports it as uncaught. A handler ends the dispatch by throwing ExceptionSuccessfullyProcessed.
 * Any other throwable from a handler is wrapped together with the original exception and reported,
 * and the loop moves on to the next handler.
 */
package unnamed;

import java.util.Collection;

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed;

public abstract class ExceptionDispatcher {
    public static final void dispatchException(rf coroutineContext, Throwable exception) {
        for (CoroutineErrorHandler handler : (Collection<CoroutineErrorHandler>) ExceptionHandlerRegistry.getHandlers()) {
            try {
                // Lets the checked ExceptionSuccessfullyProcessed be caught below; handlers may throw it
                if (false) {
                    throw (ExceptionSuccessfullyProcessed) null;
                }
                handler.handleException(coroutineContext, exception);
            } catch (ExceptionSuccessfullyProcessed e) {
                return;
            } catch (Throwable handlerError) {
                // A failing handler does not stop the remaining handlers from seeing the
                // exception.
                ExceptionHandlerRegistry.reportUncaught(CoroutineExceptionKt.handlerException(exception, handlerError));
            }
        }
        try {
            // Attaches the coroutine context as a suppressed diagnostic before reporting; any
            // failure while attaching is ignored, so the report still happens.
            ThrowableUtils.addSuppressed(exception, new DiagnosticCoroutineContextException(coroutineContext));
        } catch (Throwable suppressError) {
        }
        ExceptionHandlerRegistry.reportUncaught(exception);
    }
}
