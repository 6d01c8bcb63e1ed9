/*
 * Wraps the given ExecutorService in an ExecutorDispatcher and returns it as a Dispatcher.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public abstract class ExecutorFactory {
    public static final Dispatcher create(ExecutorService executorService) {
        return new ExecutorDispatcher(executorService);
    }
}
