/*
 * Defers a NetworkTask: running this Runnable does not run the task but submits it to
 * ThreadPoolExecutorFactory at HIGH priority.
 */
package unnamed;

import anet.channel.thread.ThreadPoolExecutorFactory;

public class PriorityTaskRunnable implements Runnable {
    public final NetworkTask task;

    public PriorityTaskRunnable(NetworkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThreadPoolExecutorFactory.submitPriorityTask(task, ThreadPoolExecutorFactory.Priority.HIGH);
    }
}
