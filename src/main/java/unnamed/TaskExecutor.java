/*
 * Provides one shared thread pool for running DebugTask objects, created lazily by getInstance()
 * under a lock so concurrent callers get the same instance.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    public static TaskExecutor instance;
    public static final Object lock = new Object();
    public ThreadPoolExecutor executor;

    public TaskExecutor() {
        try {
            // Ten fixed threads with up to 256 queued tasks; once both are full, DiscardPolicy
            // drops new tasks silently.
            executor = new ThreadPoolExecutor(
                    10, 10, 60000L,
                    TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<>(256),
                    new ThreadPoolExecutor.DiscardPolicy()
            );
        } catch (Exception ignored) {
        }
    }

    public static TaskExecutor getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
            return instance;
        }
    }

    public void execute(DebugTask task) {
        executor.execute(task);
    }
}
