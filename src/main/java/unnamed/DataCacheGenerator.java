/*
 * Looks up cached files for a list of source keys and starts a data fetch on the first one a model
 * loader can handle. isCancelled drives the search, moving sourceIndex through the keys and
 * loaderIndex through the current file's loaders. When a fetch starts, this object is its
 * callback, and onDataReady or onDataFailed pass the result and the current key to the
 * LoadCallback, tagged as a data disk cache source. cancel stops whichever fetch currentLoadData
 * holds.
 */
package unnamed;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements Cancellable, DataFetcher.DataCallback {
    public final Cancellable.LoadCallback callback;
    public CacheKey currentKey;
    public File currentFile;
    /**
     * Starts at -1 so the first pre-increment in isCancelled reads key 0.
     */
    public int sourceIndex = -1;
    public List loaders;
    public int loaderIndex;
    /**
     * Volatile, so cancel sees the latest value written by isCancelled.
     */
    public volatile DataFetcherFactory.LoadData currentLoadData;
    public final List sourceKeys;
    public final DecodeHelper helper;

    public DataCacheGenerator(List sourceKeys, DecodeHelper decodeHelper, Cancellable.LoadCallback callback) {
        this.sourceKeys = sourceKeys;
        this.helper = decodeHelper;
        this.callback = callback;
    }

    public DataCacheGenerator(DecodeHelper decodeHelper, Cancellable.LoadCallback callback) {
        // Takes the source keys from the helper's cache key list.
        this(decodeHelper.getCacheKeys(), decodeHelper, callback);
    }

    private boolean hasNextLoader() {
        int index = loaderIndex;
        return index < loaders.size();
    }

    @Override// unnamed.Cancellable
    public boolean isCancelled() {
        // Each pass either tries the current file's remaining loaders or advances to the next
        // source key; false is returned once every key has been used.
        while (true) {
            boolean startedRequest = false;
            if (this.loaders != null && hasNextLoader()) {
                this.currentLoadData = null;
                while (!startedRequest && hasNextLoader()) {
                    DataFetcherFactory loader = (DataFetcherFactory) this.loaders.get(this.loaderIndex++);
                    this.currentLoadData = loader.buildLoadData(this.currentFile, this.helper.getWidth(), this.helper.getHeight(), this.helper.getOptions());
                    if (this.currentLoadData != null && this.helper.hasLoadPath(this.currentLoadData.fetcher.getDataClass())) {
                        DataFetcher dataFetcher = this.currentLoadData.fetcher;
                        dataFetcher.loadData(this.helper.getPriority(), this);
                        startedRequest = true;
                    }
                }
                // False here means every remaining loader of this file gave no load data or no
                // load path; the next source key is only tried by a later call, when loaderIndex
                // already equals loaders.size().
                return startedRequest;
            }
            if (++this.sourceIndex >= this.sourceKeys.size()) {
                return false;
            }
            CacheKey sourceId = (CacheKey) this.sourceKeys.get(this.sourceIndex);
            // The cache entry is found by pairing the source key with the helper's signature.
            DataCacheKey originalKey = new DataCacheKey(sourceId, this.helper.getSignature());
            File file = this.helper.getDiskCache().get(originalKey);
            this.currentFile = file;
            // A missing file leaves loaders null or exhausted, so the next pass advances to the
            // following key.
            if (file != null) {
                this.currentKey = sourceId;
                this.loaders = this.helper.getModelLoaders(file);
                this.loaderIndex = 0;
            }
        }
    }

    @Override // unnamed.DataFetcher.DataCallback
    public void onDataReady(Object data) {
        // currentKey is passed in both key positions of the callback.
        this.callback.onDataFetcherReady(this.currentKey, data, this.currentLoadData.fetcher, DataSource.DATA_DISK_CACHE, this.currentKey);
    }

    @Override // unnamed.DataFetcher.DataCallback
    public void onDataFailed(Exception e) {
        this.callback.onDataFetcherFailed(this.currentKey, e, this.currentLoadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

    @Override // unnamed.Cancellable
    public void cancel() {
        // Reads the volatile field once so the null check and the cancel act on the same value.
        DataFetcherFactory.LoadData loadData = this.currentLoadData;
        if (loadData != null) {
            DataFetcher dataFetcher = loadData.fetcher;
            dataFetcher.cancel();
        }
    }
}
