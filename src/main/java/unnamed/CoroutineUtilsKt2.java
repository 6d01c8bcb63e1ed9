/*
 * Small continuation helpers: three of them only null-check their argument through Kotlin's
 * Intrinsics, reporting the given parameter name on null, and the last unwraps a ContinuationImpl
 * to its intercepted form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineUtilsKt2 {
    /**
     * Returns the same continuation it receives, so a caller can check and use it in one
     * expression.
     */
    public static final Continuation checkCompletion(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return continuation;
    }

    public static final void requireFrame(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "frame");
    }

    /**
     * The body does nothing beyond the null check on the frame.
     */
    public static final void probeCoroutineSuspended(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "frame");
    }

    /**
     * A ContinuationImpl gives its intercepted continuation; any other continuation is used as it
     * is.
     */
    public static final Continuation intercepted(Continuation continuation) {
        return continuation instanceof ContinuationImpl ? ((ContinuationImpl) continuation).intercepted() : continuation;
    }
}
