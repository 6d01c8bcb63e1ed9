/*
 * Spreads runnables over two single-thread executors chosen by id, so tasks that share an id run
 * one at a time in the order they were submitted.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ExecutorPool {

    public final static ExecutorService[] executors = new ExecutorService[2];
    public static AtomicInteger counter = new AtomicInteger(0);

    static {
        for (int i = 0; i < executors.length; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new RepeaterThreadFactory());
        }
    }

    public static AtomicInteger getCounter() {
        return counter;
    }

    public static void submitToExecutor(int repeaterId, Runnable runnable) {
        // The remainder can be negative. For example, id -3 gives -1, and abs turns that into 1.
        // Even ids go to executor 0.
        int index = repeaterId % 2;
        index = Math.abs(index);
        executors[index].submit(runnable);
    }

}
