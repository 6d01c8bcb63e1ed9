/*
 * Finishes an activity after 300 seconds unless the countdown is restarted or stopped.
 * Construction starts it, scheduleTimeout cancels any pending run and starts a fresh one, and
 * destroy cancels it and shuts down the single daemon worker, after which scheduling is rejected.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 用于在超时后对Activity执行任务
 */
public final class ActivityTimeout {
    public final Activity activity;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    public ScheduledFuture timeoutFuture = null;

    public ActivityTimeout(Activity activity) {
        this.activity = activity;
        scheduleTimeout();
    }

    public final void cancelTimeout() {
        Future future = this.timeoutFuture;
        if (future != null) {
            // Passing true interrupts the finishing task if it is already running.
            future.cancel(true);
            this.timeoutFuture = null;
        }
    }

    // 调度超时
    public void scheduleTimeout() {
        // Cancels first, so repeated calls restart the countdown rather than stacking several.
        cancelTimeout();
        this.timeoutFuture = executor.schedule(new FinishActivityListener(activity), 300L, TimeUnit.SECONDS);
    }

    // 销毁资源
    public void destroy() {
        cancelTimeout();
        executor.shutdown();
    }

    public static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Daemon, so the idle worker does not hold the VM open.
            t.setDaemon(true);
            return t;
        }
    }

}
