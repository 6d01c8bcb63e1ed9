// Stand-in for the Alibaba network SDK (anet/anetwork), anet.channel.thread.ThreadPoolExecutorFactory: only the members this app calls.
package anet.channel.thread;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** Runs tasks on a small pool, lower priority numbers first, in submission order within a priority. */
public class ThreadPoolExecutorFactory {
    public static final class Priority {
        public static final int HIGH = 0;
        public static final int NORMAL = 1;
        public static final int LOW = 9;

        private Priority() {
        }
    }

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "anet-priority");
                t.setDaemon(true);
                return t;
            });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private ThreadPoolExecutorFactory() {
    }

    public static Future<?> submitPriorityTask(Runnable task, int priority) {
        PriorityTask<?> wrapped = new PriorityTask<>(task, priority, SEQUENCE.getAndIncrement());
        EXECUTOR.execute(wrapped);
        return wrapped;
    }

    private static final class PriorityTask<V> extends FutureTask<V> implements Comparable<PriorityTask<?>> {
        private final int priority;
        private final long sequence;

        PriorityTask(Runnable task, int priority, long sequence) {
            super(task, null);
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            if (priority != other.priority) {
                return Integer.compare(priority, other.priority);
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
