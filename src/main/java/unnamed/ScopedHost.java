/*
 * Job that builds a continuation from its block at construction and starts it only when onStart
 * runs.
 */
package unnamed;

public final class ScopedHost extends ContextBoundJob {
    public final Continuation scope;

    public ScopedHost(CoroutineContext parentContext, BinaryFunction block) {
        super(parentContext, false);
        scope = BindingFactory.createContinuation(block, this, this);
    }

    @Override
    public void onStart() {
        LifecycleHelper.start(scope, this);
    }
}
