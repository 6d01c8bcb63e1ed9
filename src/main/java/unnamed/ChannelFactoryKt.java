/*
 * Creates DeferredValue channels and routes a Result-style object to an ErrorHandler's value or
 * error path.
 */
package unnamed;

public abstract class ChannelFactoryKt {
    public static final <T> ErrorHandler<T> createChannel(TaskJob taskJob) {
        return new DeferredValue(taskJob);
    }

    public static /* synthetic */ ErrorHandler createChannel$default(TaskJob taskJob, int i, Object obj) {
        // Bit 0 of the mask marks an omitted taskJob; e.g. mask 1 replaces it with null.
        if ((i & 1) != 0) {
            taskJob = null;
        }
        return createChannel(taskJob);
    }

    public static final <T> boolean dispatchResult(ErrorHandler<? super T> errorHandler, Object obj) {
        Throwable exception = Result2.exceptionOf(obj);
        return exception == null ? errorHandler.handleValue(obj) : errorHandler.handleError(exception);
    }
}
