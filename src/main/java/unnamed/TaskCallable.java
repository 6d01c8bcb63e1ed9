/*
 * Adapts a Task to Callable by running it in call and always returning null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {

    public final Task task;
    public TaskCallable(Task task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        task.run();
        return null;
    }
}
