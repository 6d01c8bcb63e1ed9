/*
 * Runs a continuation's resumption with its coroutine's thread context set up and restored around
 * it. The constructor and storeContext keep a (context, saved value) pair in a per-instance
 * ThreadLocal and set threadLocalIsSet. afterResume first restores that saved pair, then resumes
 * the wrapped continuation under its own context and restores the previous thread state
 * afterwards, also when resumeWith throws. tryRemoveContext clears the slot and returns false only
 * when a pair was stored and has since been cleared, and then afterResume skips its own restore.
 */
package unnamed;

public final class DispatchedContinuation extends DispatchedTask {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocal = new ThreadLocal();

    public DispatchedContinuation(CoroutineContext coroutineContext, Continuation continuation) {
        // EmptyContext.INSTANCE is added only when looking it up in the given context returns
        // null; otherwise the context goes to the base class unchanged.
        super(coroutineContext.get(EmptyContext.INSTANCE) == null ? coroutineContext.plus(EmptyContext.INSTANCE) : coroutineContext, continuation);
        // For any interceptor other than Unconfined, the thread's current context value is
        // captured by updating and at once restoring, then stored so afterResume can restore it
        // later.
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof Unconfined)) {
            Object thread_context_element = ThreadContext.updateThreadContext(coroutineContext, null);
            ThreadContext.restoreThreadContext(coroutineContext, thread_context_element);
            storeContext(coroutineContext, thread_context_element);
        }
    }

    public final void storeContext(CoroutineContext coroutineContext, Object obj) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(PairFactory.pairOf(coroutineContext, obj));
    }

    public final boolean tryRemoveContext() {
        // z is true when a pair was stored and this thread's slot is already empty; the slot is
        // removed in every case and the negation is returned.
        boolean z = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !z;
    }

    @Override
    public void afterResume(Object obj) {
        // Restores and drops the pair saved by storeContext before resuming, so the pair is used
        // at most once on this thread.
        if (this.threadLocalIsSet) {
            ThreadLocalState threadLocalState = (ThreadLocalState) this.threadLocal.get();
            if (threadLocalState != null) {
                ThreadContext.restoreThreadContext((CoroutineContext) threadLocalState.getContext(), threadLocalState.getValue());
            }
            this.threadLocal.remove();
        }
        Object recoverResult = ResultHelper.recoverResult(obj, this.continuation);
        Continuation delegate = this.continuation;
        CoroutineContext context = delegate.getContext();
        Object updateThreadContext = ThreadContext.updateThreadContext(context, null);
        // When updateThreadContext returns the UNDEFINED marker, no completion is tracked and the
        // restore below runs with no further check.
        DispatchedContinuation startUndispatchedCompletion = updateThreadContext != ThreadContext.UNDEFINED ? ScopeHelper.enterUndispatched(delegate, context, updateThreadContext) : null;
        try {
            this.continuation.resumeWith(recoverResult);
            UnitValue z = UnitValue.INSTANCE;
        } catch (Throwable e) {
            // On failure the thread context is restored under the same condition as the normal
            // path before the throwable is rethrown.
            if (startUndispatchedCompletion == null || startUndispatchedCompletion.tryRemoveContext()) {
                ThreadContext.restoreThreadContext(context, updateThreadContext);
            }
            throw e;
        }
        // Skips the restore only when the completion reports that its stored pair was already
        // cleared.
        if (startUndispatchedCompletion != null && !startUndispatchedCompletion.tryRemoveContext()) {
            return;
        }
        ThreadContext.restoreThreadContext(context, updateThreadContext);
    }
}
