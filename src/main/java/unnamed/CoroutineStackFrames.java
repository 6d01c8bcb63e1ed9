/*
 * Two public entry points return the same synthetic StackTraceElement: createCoroutineFrame only
 * delegates to buildFrame, which joins COROUTINE_PACKAGE to the caller's name as the class.
 */
package unnamed;

public abstract class CoroutineStackFrames {
    public static final String COROUTINE_PACKAGE;

    static {
        COROUTINE_PACKAGE = "_COROUTINE";
    }

    public static final StackTraceElement createCoroutineFrame(Throwable throwable, String name) {
        return buildFrame(throwable, name);
    }

    // Artificial frame "_COROUTINE.<name>" placed at the throwable's top location
    public static final StackTraceElement buildFrame(Throwable throwable, String name) {
        // Index 0 throws ArrayIndexOutOfBoundsException when the throwable's stack trace is empty.
        StackTraceElement top = throwable.getStackTrace()[0];
        return new StackTraceElement(COROUTINE_PACKAGE + "." + name, "_", top.getFileName(), top.getLineNumber());
    }
}
