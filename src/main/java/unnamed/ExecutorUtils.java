package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {

    /**
     * Shuts down the supplied ExecutorService and waits until it has terminated. The common
     * {@link ForkJoinPool} is left untouched. If the waiting thread is interrupted,
     * {@link ExecutorService#shutdownNow()} is called once, waiting goes on, and the
     * interrupted status is restored at the end.
     */
    public static void shutdownAndAwait(ExecutorService executor) {
        // Shutting down the common pool has no effect, so it is skipped rather than awaited.
        if (executor == ForkJoinPool.commonPool()) return;
        boolean isTerminated = executor.isTerminated();
        if (!isTerminated) {
            executor.shutdown();
            boolean interrupted = false;
            while (!isTerminated) {
                try {
                    // The one-day timeout only bounds each wait; the loop repeats until
                    // termination is reported.
                    isTerminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException interruptedException) {
                    if (!interrupted) {
                        executor.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // Sets again the interrupt flag the catch cleared, so the caller still sees it.
            if (interrupted) Thread.currentThread().interrupt();
        }
    }
}
