/*
 * Provides a default dispatcher, a BaseDispatcher built from the SchedulerDefaults core and max
 * pool sizes, idle keep-alive and name, which refuses to close and narrows parallelism only below
 * its core pool size.
 */
package unnamed;

public final class DefaultDispatcher extends BaseDispatcher {
    /**
     * Shared instance; the constructor is public, so further instances can still be made.
     */
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public DefaultDispatcher() {
        super(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, SchedulerDefaults.DEFAULT_SCHEDULER_NAME);
    }

    @Override
    public void close() {
        // Always throws, so no worker shutdown happens through this object.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public Loader limitedParallelism(int i) {
        ParallelismChecks.checkParallelism(i);
        // The limit is validated first; a limit at or above CORE_POOL_SIZE returns this same
        // instance, and below it the base class builds the limited view.
        return i >= SchedulerDefaults.CORE_POOL_SIZE ? this : super.limitedParallelism(i);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
