/*
 * Bundles a 12-thread worker pool, a single disk thread, a growing network pool and a main-thread
 * Handler in one shared object; execute hands tasks to the worker pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    /**
     * Built when the class loads, and getInstance returns it, but the public constructor still
     * lets callers create separate pools.
     */
    public static final AppExecutors instance = new AppExecutors();
    public final ExecutorService diskExecutor;
    public final ExecutorService networkExecutor;
    public final Handler mainThreadHandler;
    public final ExecutorService workerPool;

    public AppExecutors() {
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.workerPool = Executors.newFixedThreadPool(12);
        // One thread, so disk tasks run one at a time in submission order.
        this.diskExecutor = Executors.newSingleThreadExecutor();
        this.networkExecutor = Executors.newCachedThreadPool();
    }

    public static AppExecutors getInstance() {
        return instance;
    }

    public void execute(Runnable r) {
        this.workerPool.execute(r);
    }

}
