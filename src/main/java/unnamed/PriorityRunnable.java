/*
 * Runs a wrapped task after lowering the current thread's priority to Android's background level.
 */
package unnamed;

import android.os.Process;

public class PriorityRunnable implements Runnable {

    public final ActiveResourcesThreadFactory factory;
    public final Runnable runnable;

    public PriorityRunnable(
            ActiveResourcesThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The priority is set on the thread running this, and nothing restores it afterwards.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
