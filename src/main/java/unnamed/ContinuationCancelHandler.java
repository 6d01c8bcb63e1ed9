/*
 * When its job is cancelled, this handler notifies the wrapped cancellable task. It passes the
 * cause that the task derives from the job, not the raw cause. invoke adapts the one-argument
 * form.
 */
package unnamed;

public final class ContinuationCancelHandler extends CancelHandlerNode {

    public final CancellableTask continuation;

    public ContinuationCancelHandler(CancellableTask continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onCancellation(Throwable cause) {
        CancellableTask task = this.continuation;
        // The cause comes from the task's view of the owning job, so the argument passed to
        // onCancellation is not used.
        task.parentCancelled(task.getCancellationCause(this.getJob()));
    }


    @Override
    public Object invoke(Object t) {
        this.onCancellation((Throwable) t);
        return UnitValue.INSTANCE;
    }
}
