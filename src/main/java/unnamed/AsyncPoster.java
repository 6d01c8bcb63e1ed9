package unnamed;

//在线程池中发送 PendingPost 的异步事件发布器
public class AsyncPoster implements Runnable, Scheduler {
    //待发送的 PendingPost 队列
    public final PendingPostQueue queue;
    //提供线程池并负责分发事件
    public final EventBus eventBus;

    public AsyncPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }
    //事件入队
    @Override
    public void enqueue(ActiveTarget subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        // Adding the post before execute means the task started here finds a queued post.
        queue.add(pendingPost);
        //接着调用了线程池执行 PendingPost
        //getExecutor 获得一个线程池对象
        eventBus.getExecutor().execute(this);
    }

    @Override
    //从 PendingPostQueue 中取出一个 PendingPost 交给 eventBus.deliver 进行分发
    public void run() {
        // Each enqueue starts one run, so an empty queue means the two are out of step.
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.deliver(pendingPost);
    }
}
