/*
 * A job whose value is supplied from outside. handleValue completes it with a value, and
 * handleError completes it with a FailedCompletion that wraps the throwable. The job is created as
 * a child of the given TaskJob; awaitResult reads the completed state, and processResult waits
 * through the continuation.
 */
package unnamed;

/*
 * 可由外部完成的带值任务
 */
public final class DeferredValue extends JobBase implements ErrorHandler {

    public DeferredValue(TaskJob taskJob) {
        super(true);
        initParentJob(taskJob);
    }

    @Override
    public Object awaitResult() {
        return getCompletedInternal();
    }

    @Override
    public boolean handleError(Throwable throwable) {
        return makeCompleting(new FailedCompletion(throwable, false, 2, null));
    }

    @Override
    public Object processResult(SuspendContinuation continuation) {
        Object result = awaitInternal(continuation);
        CoroutineSupport.getCoroutineSuspended();
        return result;
    }

    @Override
    public boolean handleValue(Object obj) {
        return makeCompleting(obj);
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
