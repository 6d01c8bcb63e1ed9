/*
 * Wraps a given thread so that getThread returns that same reference.
 */
package unnamed;

public final class ThreadHolder extends ThreadBase {

    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return this.thread;
    }
}
