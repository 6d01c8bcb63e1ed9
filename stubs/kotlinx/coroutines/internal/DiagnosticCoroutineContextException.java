// Stand-in for kotlinx.coroutines.internal.DiagnosticCoroutineContextException (kotlinx-coroutines): only what this app calls.
package kotlinx.coroutines.internal;

/**
 * Attached as a suppressed exception to carry the coroutine context into crash reports. The
 * context is typed loosely because the app passes its own copy of the context type.
 */
public final class DiagnosticCoroutineContextException extends RuntimeException {
    private final transient Object context;

    public DiagnosticCoroutineContextException(Object context) {
        this.context = context;
    }

    @Override
    public String getLocalizedMessage() {
        return String.valueOf(context);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        // Only the context matters, so no stack trace is recorded.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
