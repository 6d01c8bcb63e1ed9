/*
 * On run, starts a task's processing by building its first Chain at index 0 from the request
 * source and options, then proceeding with the same values.
 */
package unnamed;

public class TaskRunner implements Runnable {
    public final TaskContext task;

    public TaskRunner(TaskContext task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskContext task = this.task;

        //执行
        task.new Chain(0,task.request.source.get(),task.request.options)
                .proceed(this.task.request.source.get(),this.task.request.options);
    }
}
