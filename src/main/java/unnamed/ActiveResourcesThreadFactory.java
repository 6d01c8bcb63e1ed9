/*
 * Creates threads named for the active-resources monitor, each wrapping its task so it runs at
 * background priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** ActiveResources 的线程工厂 */
public class ActiveResourcesThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new PriorityRunnable(this, runnable), "glide-active-resources");
    }
}
