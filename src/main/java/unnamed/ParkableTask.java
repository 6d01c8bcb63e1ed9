package unnamed;

import java.util.concurrent.locks.LockSupport;

abstract public class ParkableTask
extends EventLoopBase {
    public abstract Thread getWaiterThread();

    // Wakes the waiting thread unless called from that thread itself
    public final void unparkIfNeeded() {
        Thread thread = this.getWaiterThread();
        // Unparking the current thread would only store a permit, so its next park would return at
        // once.
        if (Thread.currentThread() != thread) {
            ParkHooks.onUnpark();
            LockSupport.unpark(thread);
        }
    }
}
