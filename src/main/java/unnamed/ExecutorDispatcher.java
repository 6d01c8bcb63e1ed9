/*
 * Dispatches tasks by handing them to a wrapped Executor. If the executor rejects a task, the
 * task's context is cancelled and the task is passed to another provider's dispatcher. Closing
 * shuts the executor down only when it is an ExecutorService, and equality and hashing follow the
 * executor's identity.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/** Dispatcher that uses a backing {@link Executor} for scheduling tasks. */
public final class ExecutorDispatcher extends Dispatcher implements SchedulerSupport {
  public final Executor executor;

  public ExecutorDispatcher(Executor executor) {
    this.executor = executor;
    ExecutorSetup.configure(getExecutor());
  }

  public final void reportRejected(TaskContext context, RejectedExecutionException exception) {
    // Wraps the rejection as the cause of a cancellation with a fixed message.
    CoroutineCancelKt.cancelContinuation(context, CancellationUtils.createCancellation("The task was rejected", exception));
  }

  public Executor getExecutor() {
    return executor;
  }

  @Override
  public void close() {
    Executor executor = getExecutor();
    // Plain Executors have no lifecycle, so close does nothing for them.
    ExecutorService service = executor instanceof ExecutorService ? (ExecutorService) executor : null;
    if (service != null) {
      service.shutdown();
    }
  }

  @Override
  public void dispatch(TaskContext context, Runnable block) {
    try {
      Executor executor = getExecutor();
      DispatchHooks.notifyDispatch();
      executor.execute(block);
    } catch (RejectedExecutionException exception) {
      DispatchHooks.notifyDispatch();
      reportRejected(context, exception);
      // Fall back to another dispatcher when the executor refuses the task
      ProviderHolder.getThirdProvider().dispatch(context, block);
    }
  }

  @Override
  public boolean equals(Object other) {
    // Compares executors by reference, matching the identityHashCode used in hashCode, so two
    // dispatchers over the same executor are equal.
    return other instanceof ExecutorDispatcher && ((ExecutorDispatcher) other).getExecutor() == getExecutor();
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(getExecutor());
  }

  @Override
  public String toString() {
    return getExecutor().toString();
  }
}
