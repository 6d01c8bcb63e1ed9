/*
 * Joins a job and a continuation: when resumed with a result, it tries once to complete the job,
 * and the final state is routed to overridable hooks. Its context is the parent context plus
 * itself, built once in the constructor and returned by both context getters.
 */
package unnamed;

/**
 * Base class for coroutines that are also jobs, running in the {@link #getContext() context}
 * built from the parent context.
 */
public abstract class JobCoroutine extends JobBase implements TaskJob, Continuation, ScopeMarker {
    public final CoroutineContext context;

    public JobCoroutine(CoroutineContext parentContext, boolean initParentJob, boolean asActive) {
        super(asActive);
        // When requested, links to the job found under TaskJob.KEY in the parent context before
        // the context is built.
        if (initParentJob) this.initParentJob((TaskJob) parentContext.get(TaskJob.KEY));
        this.context = parentContext.plus(this);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public String nameString() {
        String coroutineName = CoroutineNames.getName(this.context);
        // Example: a context name of io gives the quoted name io, a colon, then the base name;
        // with no name the base name is used alone.
        return coroutineName == null?super.nameString():"\"" + coroutineName + "\":" + super.nameString();
    }

    public void afterResume(Object state) {
        this.afterCompletion(state);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        // Exceptional completion goes to onCancelled with its cause and handled flag; any other
        // state goes to onUnhandledResult; both hooks are empty here.
        if(state instanceof CompletedExceptionally) {
            Throwable cause = ((CompletedExceptionally)state).cause;
            this.onCancelled(cause, ((CompletedExceptionally)state).getHandled());
        } else {
            this.onUnhandledResult(state);
        }

    }

    @Override
    public String cancellationMessage() {
        return CoroutineDebug.getSimpleClassName(this) + " was cancelled";
    }

    public void onCancelled(Throwable parent, boolean exExecuted) {
    }

    public void onUnhandledResult(Object value) {
    }

    @Override
    public final void handleOnCompletionException(Throwable exception) {
        CoroutineExceptionKt.handleCoroutineException(this.context, exception);
    }

    public final void doSelect(SelectBuilder builder, Object param, BinaryFunction block) {
        builder.invoke(block, param, this);
    }

    @Override
    public final void resumeWith(Object result) {
        Object s = this.makeCompletingOnce(CompletedKt.toState(result, null, 1, null));
        // When the job still waits for children, afterResume is not called here.
        if(s != JobStates.COMPLETING_WAITING_CHILDREN) {
            this.afterResume(s);
        }

    }
}
