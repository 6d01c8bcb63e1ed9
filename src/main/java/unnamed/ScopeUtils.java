/*
 * Builds a scope from a context, adding a new job only when none is stored under TaskJob.key.
 * cancel disposes the scope's context.
 */
package unnamed;

public abstract class ScopeUtils {
    public static final CoroutineScope newScope(CoroutineContext context) {
        return new ScopeImpl((context.get(TaskJob.key) != null) ? context : context.plus(CoroutineCancelKt.createJob(null, 1, null)));
    }

    public static final void cancel(CoroutineScope scope) {
        CoroutineCancelKt.disposeContinuation(scope.getCoroutineContext());
    }
}
