/*
 * A coroutine over the given context whose awaitResult returns the completed result held by its
 * base class.
 */
package unnamed;

public class ContextBoundJob extends BaseCoroutine implements ScopedCallback {
    public ContextBoundJob(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    @Override
    public Object awaitResult() {
        return getCompletedResult();
    }
}
