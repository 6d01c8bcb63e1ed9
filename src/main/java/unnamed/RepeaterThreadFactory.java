/*
 * Creates plain threads named RepeaterThread:N. N comes from ExecutorPool.getCounter and advances
 * by one per thread, for example 0, then 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class RepeaterThreadFactory
implements ThreadFactory {
    @Override
    public Thread newThread(Runnable command) {
        String string = String.format("RepeaterThread:%d", ExecutorPool.getCounter().getAndIncrement());
        return new Thread(command, string);
    }
}
