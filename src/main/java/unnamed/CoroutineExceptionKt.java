/*
 * Routes a coroutine exception to the ThrowableHandler stored in the context under
 * DEFAULT_HANDLER. It falls back to ExceptionDispatcher when no handler is present or when the
 * handler itself throws.
 */
package unnamed;

public abstract class CoroutineExceptionKt {
    public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable exception) {
        try {
            ThrowableHandler throwableHandler = (ThrowableHandler) coroutineContext.get(ThrowableHandler.DEFAULT_HANDLER);
            if (throwableHandler != null) {
                throwableHandler.handleException(coroutineContext, exception);
                return;
            }
        } catch (Throwable handlerException) {
            ExceptionDispatcher.dispatchException(coroutineContext, combineExceptions(exception, handlerException));
            return;
        }
        ExceptionDispatcher.dispatchException(coroutineContext, exception);
    }

    public static final Throwable combineExceptions(Throwable originalException, Throwable handlerException) {
        // If the handler rethrew the same object, that object is passed on as it is rather than
        // being linked to itself.
        if (originalException == handlerException) {
            return originalException;
        }
        // The handler's failure becomes the cause of the wrapper, and ThrowableUtils.addSuppressed
        // is then applied with the original exception.
        RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
        ThrowableUtils.addSuppressed(runtimeException, originalException);
        return runtimeException;
    }
}
