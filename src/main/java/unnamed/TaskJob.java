package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A cancellable background job that is an element of a coroutine context.
 */
public interface TaskJob extends CoroutineContext.Element {
    /**
     * Key for [TaskJob] instance in the coroutine context.
     */
    TaskJob.JobKey key = TaskJob.JobKey.instance;

    /**
     * Starts the job if it was not started yet.
     */
    boolean start();

    /**
     * Returns `true` when this job is active.
     */
    boolean isActive();

    /**
     * Returns the parent job.
     */
    TaskJob getParent();

    /**
     * Cancels this job with an optional [cause].
     */
    void cancelInternal (CancellationException cause);

    /**
     * Returns the [CancellationException] that signals the completion of this job.
     */
    CancellationException getCancellationException();

    /**
     * Registers a handler that is invoked on completion of this job.
     */
    Job invokeOnCompletion (ErrorCallback handler);

    /**
     * Registers a handler that is invoked on completion of this job.
     *
     * @param onCancelling whether the handler is also invoked when this job becomes cancelling
     * @param invokeImmediately whether the handler is invoked right away if this job is already complete
     * @param handler the handler.
     */
    Job invokeOnCompletion (boolean onCancelling, boolean invokeImmediately, ErrorCallback handler);

    /**
     * Attaches a child job so that this job becomes its parent and
     * returns a handle to the relation.
     */
    ChildHandle attachChild (ChildJob child);

    /**
     * Default-argument and context helpers.
     */
    public static abstract class JobDefaults {
        /**
         * Bit 1 of mask means the cause was omitted; a non-null defaults is always rejected.
         */
        public static void cancel(TaskJob taskJob, CancellationException cause, int mask, Object defaults) {
            if (defaults != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
            if ((mask & 1) != 0) {
                // An omitted cause is passed on as null to cancelInternal.
                cause = (CancellationException) null;
            }
            taskJob.cancelInternal(cause);
        }

        /**
         * Delegating to the Element defaults keeps folding consistent with other context elements.
         */
        public static Object fold(TaskJob taskJob, Object initial, BinaryFunction operation) {
            return CoroutineContext.Element.DefaultImpls.fold(taskJob, initial, operation);
        }

        public static CoroutineContext.Element get(TaskJob taskJob, CoroutineContext.Key2 key) {
            return CoroutineContext.Element.DefaultImpls.get(taskJob, key);
        }

        /**
         * Bit 1 set forces onCancelling to false and bit 2 forces invokeImmediately to true; mask
         * 3 calls invokeOnCompletion(false, true, handler).
         */
        public static Job invokeOnCompletion(TaskJob taskJob, boolean onCancelling, boolean invokeImmediately, ErrorCallback handler, int mask, Object defaults) {
            if (defaults != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
            return taskJob.invokeOnCompletion((mask & 1) != 0 ? onCancelling = false : onCancelling, (mask & 2) != 0 ? invokeImmediately = true : invokeImmediately, handler);
        }

        /**
         * Combining uses the shared Element rules, so this job is treated like any other element.
         */
        public static CoroutineContext plus(TaskJob taskJob, CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(taskJob, context);
        }

        /**
         * Removal by key uses the shared Element rules as well.
         */
        public static CoroutineContext minusKey(TaskJob taskJob, CoroutineContext.Key2 key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(taskJob, key);
        }

    }


    /**
     * Key for [TaskJob] instance in the coroutine context.
     */
    final class JobKey implements CoroutineContext.Key2 {
        /**
         * This single instance is the key that the TaskJob key field points to.
         */
        public static final JobKey instance;

        static {
            // Created once when the class loads.
            JobKey jobKey = new JobKey();
            instance = jobKey;
        }

    }
}
