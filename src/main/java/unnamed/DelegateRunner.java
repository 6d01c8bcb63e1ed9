/*
 * Runnable that forwards run() to the task held by its TaskContext's target.
 */
package unnamed;

public class DelegateRunner implements Runnable {
    public final TaskContext holder;

    public DelegateRunner(final TaskContext taskHolder){
        this.holder = taskHolder;
    }
    @Override
    public void run() {
        this.holder.target.task.run();
    }
}
