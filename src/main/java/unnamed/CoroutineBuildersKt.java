/*
 * Starts coroutines. launch and async merge the scope's context with the given one, choose a lazy
 * or an eager coroutine object by start mode, start it with the block and return it as a handle.
 * The WithDefaults variants use a bit mask to replace omitted arguments before delegating to
 * CoroutineBuilders. startCoroutineUninterceptedOrReturn runs a block under a merged context
 * through one of three paths, chosen by whether the context changed and whether the interceptor
 * matches. It returns the block's value or the suspension marker.
 */
package unnamed;

public abstract class CoroutineBuildersKt {

    public static final ScopedCallback launch(ScopeProvider scope, CoroutineContext context, StartMode start, BinaryFunction block) {
        CoroutineContext j = CoroutineContexts.newCoroutineContext(scope, context);
        // A lazy start gets a ScopedHost that is given the block; any other start mode gets a
        // ContextBoundJob right away.
        ContextBoundJob coroutine = start.isLazy() ? new ScopedHost(j, block) : new ContextBoundJob(j, true);
        // The coroutine is passed both as the receiver and as the completion that the block
        // reports to.
        coroutine.start(start, coroutine, block);
        return (ScopedCallback) coroutine;
    }


    public static ScopedCallback launchWithDefaults(ScopeProvider scope, CoroutineContext context, StartMode start, BinaryFunction block, int mask, Object marker) {
        // Bit 1 means the context was omitted and is replaced by the empty context. For example,
        // mask 3 replaces both the context and the start mode, and mask 2 keeps the caller's
        // context.
        if ((mask & 1) != 0) {
            context = EmptyContext2.INSTANCE;
        }

        // Bit 2 means the start mode was omitted and is replaced by DEFAULT.
        if ((mask & 2) != 0) {
            start = StartMode.DEFAULT;
        }

        return CoroutineBuilders.launch(scope, context, start, block);
    }


    public static final TaskJob async(ScopeProvider scope, CoroutineContext context, StartMode start, BinaryFunction block) {
        CoroutineContext j = CoroutineContexts.newCoroutineContext(scope, context);
        // Uses the same lazy-or-eager choice as launch, with ViewTracker for lazy starts and
        // ErrorHandler3 otherwise.
        CoroutineBase coroutine = start.isLazy() ? new ViewTracker(j, block) : new ErrorHandler3(j, true);
        coroutine.start(start, coroutine, block);
        return (TaskJob) coroutine;
    }


    public static TaskJob asyncWithDefaults(ScopeProvider scope, CoroutineContext context, StartMode start, BinaryFunction block, int mask, Object marker) {
        // Uses the same mask rules as launchWithDefaults: bit 1 for the context, bit 2 for the
        // start mode.
        if ((mask & 1) != 0) {
            context = EmptyContext2.INSTANCE;
        }

        if ((mask & 2) != 0) {
            start = StartMode.DEFAULT;
        }

        return CoroutineBuilders.async(scope, context, start, block);
    }

    public static final Object startCoroutineUninterceptedOrReturn(CoroutineContext context, BinaryFunction block, Continuation completion) {
        // The completion's context is the caller's context, and the new context is merged on top
        // of it.
        CoroutineContext callerContext = completion.getContext();
        CoroutineContext newContext = CoroutineContexts.mergeContexts(callerContext, context);
        JobUtils.disposeContinuation(newContext);
        Object result;
        // Identity check: when merging produced the same context object, the block runs directly
        // with no dispatch and no thread-context change.
        if (newContext == callerContext) {
            ScopedContinuation cont = new ScopedContinuation(newContext, completion);
            result = CoroutineUtils.runSuspending(cont, cont, block);
        } else {
            InterceptorElement.Key key = InterceptorElement.KEY;
            // Same interceptor: run in place with the new context installed on this thread
            if (Intrinsics.areEqual(newContext.get(key), callerContext.get(key))) {
                DispatchedContinuation dispatched = new DispatchedContinuation(newContext, completion);
                CoroutineContext ctx = dispatched.getContext();
                // Installs the new context's thread-local elements and keeps the previous state so
                // it can be restored.
                Object value = ThreadContexts.updateThreadContext(ctx, null);

                try {
                    result = CoroutineUtils.runSuspending(dispatched, dispatched, block);
                } finally {
                    // Restoring in finally puts the thread's context back even when the block
                    // throws.
                    ThreadContexts.restoreThreadContext(ctx, value);
                }
            } else {
                // The interceptor differs, so the block is started through a DispatchingCoroutine
                // and the result is read from it afterwards.
                DispatchingCoroutine cont1 = new DispatchingCoroutine(newContext, completion);
                LifecycleHelper.startCancellable(block, cont1, cont1, null, 4, null);
                result = cont1.getResult();
            }
        }

        // When the block suspended, the completion is reported as suspended before the marker is
        // returned to the caller.
        if (result == CoroutineSupport.getCoroutineSuspended()) {
            CoroutineUtilsKt2.probeCoroutineSuspended(completion);
        }

        return result;
    }
}
