/*
 * Static facade whose every method forwards its arguments unchanged to the matching JobImpl
 * method, covering handle lookup, cancelling a context or job, and disposing a context.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CoroutineCancelKt {
    public static final Handle getHandle(TaskJob jobToHandle) {
        return JobImpl.getHandle(jobToHandle);
    }

    /**
     * The $default variants hand the int mask and Object straight to JobImpl's $default
     * counterparts, leaving defaulting to them.
     */
    public static Handle getHandle$default(TaskJob taskJob, int i, Object obj) {
        return JobImpl.getHandle$default(taskJob, i, obj);
    }

    public static final void cancelContinuation(CoroutineContext coroutineContext, CancellationException cause) {
        JobImpl.cancelContinuation(coroutineContext, cause);
    }

    public static void cancelContinuation$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        JobImpl.cancelContinuation$default(coroutineContext, cancellationException, i, obj);
    }

    public static final void cancelJob(TaskJob taskJob) {
        JobImpl.cancelJob(taskJob);
    }

    public static final void disposeContinuation(CoroutineContext coroutineContext) {
        JobImpl.disposeContinuation(coroutineContext);
    }
}
