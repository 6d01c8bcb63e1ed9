/*
 * Runnable base holding a delay and a Callback6; the no-arg constructor uses zero delay and
 * TaskDefaults.defaultCallback.
 */
package unnamed;

public abstract class DelayedTask implements Runnable {
    public Callback6 callbackTo;
    public long delay;

    public DelayedTask() {
        this(0, TaskDefaults.defaultCallback);
    }

    public DelayedTask(long delay, Callback6 cb) {
        this.delay = delay;
        callbackTo = cb;
    }
}
