/*
 * Resumes a waiting continuation when the job it watches completes. invoke casts its argument to
 * Throwable and forwards it to onCancellation. onCancellation ignores that argument and instead
 * reads the job's final state to choose between a failure result and the unwrapped value.
 */
package unnamed;

public final class ResumeOnFailure extends CompletionListenerNode {
    public final ResumableContinuation continuation;

    public ResumeOnFailure(ResumableContinuation continuation) {
        this.continuation = continuation;
    }

    // Resumes with the failure cause when the job ended exceptionally, else with its unwrapped state
    @Override
    public void onCancellation(Throwable cause) {
        Object state = getJob().getState();
        if (state instanceof CompletedWithException) {
            Continuation cont = continuation;
            CallResult.Companion resultCompanion = CallResult.COMPANION;
            Throwable ex = ((CompletedWithException) state).cause;
            Object failure = FailureFactory.failure(ex);
            Object result = CallResult.of(failure);
            cont.resumeWith(result);
        } else {
            Continuation cont = continuation;
            CallResult.Companion resultCompanion = CallResult.COMPANION;
            Object unwrapped = JobStates.unwrapState(state);
            Object result = CallResult.of(unwrapped);
            cont.resumeWith(result);
        }
    }

    @Override
    public Object invoke(Object cause) {
        // Any argument that is neither null nor a Throwable fails this cast with
        // ClassCastException.
        onCancellation((Throwable) cause);
        return NoResult.INSTANCE;
    }
}
