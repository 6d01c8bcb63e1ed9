/*
 * Starts and runs suspend-style functions that take a continuation as their last argument.
 * startCoroutine runs the function on an intercepted continuation inside an updated thread
 * context. It hands a direct result or a thrown error to that continuation, while a returned
 * suspension marker means the function will resume the continuation itself later. runSuspending
 * runs a function against a scoped coroutine and turns the outcome into the scope's completion.
 */
package unnamed;

public abstract class CoroutineUtils {

    public static final void startCoroutine(BinaryFunction binaryFunction, Object obj, SuspendContinuation continuation) {
        Object objInvoke;
        SuspendContinuation interceptedContinuation = CoroutineUtilsKt2.intercepted(continuation);
        try {
            ContinuationContext context = continuation.getContext();
            Object threadState = ThreadContexts.update(context, null);
            try {
                if (binaryFunction instanceof ContinuationBase) {
                    objInvoke = ((BinaryFunction) FunctionTypes.asFunctionOfArity(binaryFunction, 2)).invoke(obj, interceptedContinuation);
                } else {
                    objInvoke = ContinuationWrappers.wrapWithContinuation(binaryFunction, obj, interceptedContinuation);
                }
            } finally {
                // Restored in finally so that the thread's previous context comes back even when
                // the call throws.
                ThreadContexts.restore(context, threadState);
            }
        } catch (Throwable th) {
            Result2.Companion companion = Result2.Companion;
            interceptedContinuation.resumeWith(Result2.of(ResultErrors.createFailure(th)));
            return;
        }
        if (objInvoke != CoroutineSupport.getCoroutineSuspended()) {
            interceptedContinuation.resumeWith(Result2.of(objInvoke));
        }
    }

    public static final Object runSuspending(ScopedCoroutine scopedCoroutine, Object receiver, BinaryFunction binaryFunction) {
        Object objInvoke;
        try {
            if (binaryFunction instanceof ContinuationBase) {
                objInvoke = ((BinaryFunction) FunctionTypes.asFunctionOfArity(binaryFunction, 2)).invoke(receiver, scopedCoroutine);
            } else {
                objInvoke = ContinuationWrappers.wrapWithContinuation(binaryFunction, receiver, scopedCoroutine);
            }
        } catch (Throwable th) {
            // A throw is stored as a failed completion so that it follows the same completion path
            // as a returned value.
            objInvoke = new FailedCompletion(th, false, 2, null);
        }
        if (objInvoke == CoroutineSupport.getCoroutineSuspended()) {
            return CoroutineSupport.getCoroutineSuspended();
        }
        Object state = scopedCoroutine.makeCompletingOnce(objInvoke);
        // Children still running keep the scope open, so the caller sees a suspension instead of a
        // value.
        if (state == JobStates.WAITING_CHILDREN) {
            return CoroutineSupport.getCoroutineSuspended();
        }
        if (state instanceof FailedCompletion) {
            throw rethrow(((FailedCompletion) state).cause);
        }
        return JobStates.unboxState(state);
    }

    // Throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // After erasure the cast is unchecked, so checked exceptions pass through undeclared; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
