// Stand-in for kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed (kotlinx-coroutines): only what this app calls.
package kotlinx.coroutines.internal;

/**
 * Thrown by an exception handler to say the exception was handled and dispatch can stop.
 */
public final class ExceptionSuccessfullyProcessed extends Exception {
    public static final ExceptionSuccessfullyProcessed INSTANCE = new ExceptionSuccessfullyProcessed();

    private ExceptionSuccessfullyProcessed() {
        super(null, null, false, false);
    }
}
