package unnamed;

import java.util.Collections;
import java.util.List;

public interface DataFetcherFactory {
    public static class LoadData {
        public final List alternateKeys;
        public final DataFetcher fetcher;

        /**
         * 便捷构造函数
         */
        public LoadData(CacheKey sourceKey, DataFetcher fetcher) {
            // Uses an immutable empty list, so no alternate keys can be added later.
            this(sourceKey, Collections.EMPTY_LIST, fetcher);
        }
        /**
         * Constructs a new LoadData object with the given id, alternate ids, and
         * fetcher.
         *
         * @param sourceKey      the unique id of the data being loaded.
         * @param alternateKeys ids equivalent to the the id.
         * @param fetcher    Used to fetch data.
         */
        public LoadData(CacheKey sourceKey, List alternateKeys, DataFetcher fetcher) {
            // Null arguments are rejected here, so every field is non-null after construction.
            this.sourceKey = (CacheKey) Preconditions.checkNotNull(sourceKey);
            this.alternateKeys = (List) Preconditions.checkNotNull(alternateKeys);
            this.fetcher = (DataFetcher) Preconditions.checkNotNull(fetcher);
        }

        public final CacheKey sourceKey;
    }

    /**
     * Reports whether this factory can load the given model.
     */
    public abstract boolean handles(Object model);

    /**
     * Builds load data for the model at the requested width and height.
     */
    public abstract LoadData buildLoadData(Object model, int width, int height, Options options);
}
