/*
 * Adapts a TaskContext to Future for cancellation only: cancel forwards to the task once and
 * records it, and isCancelled reports that record. Both get methods route to actionGet variants
 * that throw, and isDone throws as well.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 包装一个 TaskContext 的 Future，只支持取消，取结果和查询完成状态都不支持
 */
public class ActionFuture implements Future {
    /**
     * Set only by cancel and never reset, so a cancelled wrapper stays cancelled.
     */
    public boolean cancelled;
    public TaskContext task;

    public ActionFuture(TaskContext task) {
        this.task = task;
    }

    public Response actionGet() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Response actionGetWithTimeout() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    //只取消一次，之后重复调用直接返回 true
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!cancelled) {
            task.cancel();
            cancelled = true;
        }
        return true;
    }

    @Override
    public Object get() {
        return actionGet();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return actionGetWithTimeout();
    }
}
