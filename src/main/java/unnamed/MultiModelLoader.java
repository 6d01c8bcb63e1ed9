/*
 * Combines several loaders for one model type into one loader whose fetcher tries them in order
 * until one yields data. buildLoadData collects a fetcher from each loader that handles the model
 * and wraps them in a MultiFetcher keyed by the last source key found. The MultiFetcher passes
 * itself as the callback to the current fetcher; a null result or a failure advances currentIndex
 * and reloads, while failures gather in a list taken from the shared pool. cleanup returns that
 * list to the pool and cleans up every fetcher.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiModelLoader<Model, Data> implements DataFetcherFactory<Model, Data> {
    public final List<DataFetcherFactory<Model, Data>> loaders;
    public final Pools.Pool<List<Throwable>> listPool;

    public MultiModelLoader(List<DataFetcherFactory<Model, Data>> modelLoaders, Pools.Pool<List<Throwable>> exceptionListPool) {
        this.loaders = modelLoaders;
        this.listPool = exceptionListPool;
    }

    @Override
    public boolean handles(Model model) {
        for (DataFetcherFactory<Model, Data> loader : this.loaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DataFetcherFactory.LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
        DataFetcherFactory.LoadData<Data> loadData;
        int size = this.loaders.size();
        List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
        CacheKey sourceKey = null;
        for (int i = 0; i < size; i++) {
            DataFetcherFactory<Model, Data> modelLoader = this.loaders.get(i);
            if (modelLoader.handles(model) && (loadData = modelLoader.buildLoadData(model, width, height, options)) != null) {
                // Each match overwrites sourceKey, so the key comes from the last loader that
                // built data; with three loaders where the first and third match, the third one's
                // key is used.
                sourceKey = loadData.sourceKey;
                fetchers.add(loadData.fetcher);
            }
        }
        // When no loader handled the model, or every one returned null, there is no fetcher to
        // wrap and null is returned.
        if (fetchers.isEmpty() || sourceKey == null) {
            return null;
        }
        return new DataFetcherFactory.LoadData<>(sourceKey, new MultiFetcher(fetchers, this.listPool));
    }

    @Override
    public String toString() {
        return "MultiModelLoader{modelLoaders=" + Arrays.toString(this.loaders.toArray()) + '}';
    }

    public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
        public DataFetcher.DataCallback<? super Data> callback;
        public int currentIndex;
        public List<Throwable> exceptions;
        public final List<DataFetcher<Data>> fetchers;
        public boolean isCancelled;
        public Priority priority;
        public final Pools.Pool<List<Throwable>> pool;

        public MultiFetcher(List<DataFetcher<Data>> fetchers2, Pools.Pool<List<Throwable>> pool2) {
            this.pool = pool2;
            // The fetchers list must not be empty: loadData starts at index 0, and getDataClass
            // and getDataSource read element 0.
            Preconditions.checkNotEmpty(fetchers2);
            this.fetchers = fetchers2;
            this.currentIndex = 0;
        }

        @Override
        public void loadData(Priority priority2, DataFetcher.DataCallback<? super Data> callback2) {
            this.priority = priority2;
            this.callback = callback2;
            // A list is taken from the pool on the first call; retries from fetchNextOrFail keep it.
            if (this.exceptions == null) {
                this.exceptions = this.pool.acquire();
            }
            // This object, not the caller's callback, receives the result, so onDataReady and
            // onLoadFailed decide whether to move to the next fetcher.
            this.fetchers.get(this.currentIndex).loadData(priority2, this);
            // If cancellation was flagged during the load, cancel runs again over all fetchers,
            // reaching the one just started.
            if (this.isCancelled) {
                cancel();
            }
        }

        @Override
        public void cleanup() {
            List<Throwable> list = this.exceptions;
            // exceptions is nulled after release, so a second cleanup does not release the same
            // list twice and a later loadData acquires a new one.
            if (list != null) {
                this.pool.release(list);
            }
            this.exceptions = null;
            for (DataFetcher<Data> fetcher : this.fetchers) {
                fetcher.cleanup();
            }
        }

        @Override
        public void cancel() {
            this.isCancelled = true;
            for (DataFetcher<Data> fetcher : this.fetchers) {
                fetcher.cancel();
            }
        }

        @Override
        public Class<Data> getDataClass() {
            // All fetchers share the Data type parameter, and the first fetcher answers for the
            // whole group here and in getDataSource.
            return this.fetchers.get(0).getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            return this.fetchers.get(0).getDataSource();
        }

        @Override
        public void onDataReady(Data data) {
            // A null result counts as a miss, not an error: nothing is added to exceptions before
            // the next fetcher is tried.
            if (data != null) {
                this.callback.onDataReady(data);
            } else {
                fetchNextOrFail();
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            ((List) Preconditions.checkNotNull(this.exceptions)).add(e);
            fetchNextOrFail();
        }

        // Tries the next fetcher, or reports every collected failure once none are left
        public final void fetchNextOrFail() {
            // Once cancelled, neither a retry nor a final failure is reported.
            if (!this.isCancelled) {
                // With three fetchers, indices 0 and 1 advance to the next one; at index 2 nothing
                // is left and the failure is reported.
                if (this.currentIndex < this.fetchers.size() - 1) {
                    this.currentIndex++;
                    loadData(this.priority, this.callback);
                    return;
                }
                Preconditions.checkNotNull(this.exceptions);
                // The exceptions are copied into a new list, so the pooled list can be released
                // and reused without changing the reported causes.
                this.callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList(this.exceptions)));
            }
        }
    }
}
