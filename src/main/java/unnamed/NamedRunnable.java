package unnamed;

import okhttp3.internal.Util;

/**
 * {@link Runnable} that renames the running thread to a formatted name while
 * {@link #doWork()} runs and restores the previous name afterwards.
 */
public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        // Formatted once, at construction, not on every run.
        this.threadName = Util.format(format, args);
    }

    public abstract void doWork();

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            doWork();
        } finally {
            // Restores the name even when doWork throws, so a pooled thread does not keep it.
            Thread.currentThread().setName(oldName);
        }
    }
}
