/*
 * Five fixed policies answer four questions for a loader: whether an already transformed resource
 * may be decoded from cache, whether the original data may be decoded from cache, whether freshly
 * loaded data should be written to the data cache, and whether a decoded resource should be
 * written to the resource cache. Each write decision depends on the DataSource the bytes came
 * from. This keeps a cache hit from being written back into the cache it came from.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/** Decides which data and transformed resources are cached and decoded from cache. */
public abstract class CacheStrategy {
  /**
   * Every answer is false, so nothing is read from or written to either cache.
   */
  public static final CacheStrategy NONE =
      new CacheStrategy() {
        @Override
        public boolean decodeCachedResource() {
          return false;
        }

        @Override
        public boolean decodeCachedData() {
          return false;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return false;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          return false;
        }
      };

  /**
   * Only the original data cache is used: it is read back, and written unless the data already
   * came from the data disk cache or memory.
   */
  public static final CacheStrategy DATA =
      new CacheStrategy() {
        @Override
        public boolean decodeCachedResource() {
          return false;
        }

        @Override
        public boolean decodeCachedData() {
          return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          // For example, REMOTE or LOCAL gives true, while DATA_DISK_CACHE and MEMORY_CACHE give
          // false, so cache hits are not stored again.
          return dataSource != DataSource.DATA_DISK_CACHE
              && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          return false;
        }
      };

  /**
   * Mirror of DATA for transformed resources: resources are read from and written to cache, and
   * raw data never is.
   */
  public static final CacheStrategy RESOURCE =
      new CacheStrategy() {
        @Override
        public boolean decodeCachedResource() {
          return true;
        }

        @Override
        public boolean decodeCachedData() {
          return false;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return false;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          // For example, a resource decoded from REMOTE or DATA_DISK_CACHE data is written, but
          // one read from RESOURCE_DISK_CACHE or MEMORY_CACHE is not.
          return dataSource != DataSource.RESOURCE_DISK_CACHE
              && dataSource != DataSource.MEMORY_CACHE;
        }
      };

  /**
   * Both caches are read. Data is written only when it was fetched from REMOTE. Resources are
   * written for any source other than the resource disk cache or memory.
   */
  public static final CacheStrategy ALL =
      new CacheStrategy() {
        @Override
        public boolean decodeCachedResource() {
          return true;
        }

        @Override
        public boolean decodeCachedData() {
          return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          return dataSource != DataSource.RESOURCE_DISK_CACHE
              && dataSource != DataSource.MEMORY_CACHE;
        }
      };

  /**
   * Reads and data writes match ALL, but resource writes are much narrower and also depend on the
   * encode strategy.
   */
  public static final CacheStrategy AUTOMATIC =
      new CacheStrategy() {
        @Override
        public boolean decodeCachedResource() {
          return true;
        }

        @Override
        public boolean decodeCachedData() {
          return true;
        }

        @Override
        public boolean isDataCacheable(DataSource dataSource) {
          return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
          // Trace: TRANSFORMED from LOCAL gives true. TRANSFORMED from DATA_DISK_CACHE gives true
          // only with isFromAlternateCacheKey. REMOTE gives false, and REMOTE data is stored as
          // data through isDataCacheable instead. Any other encode strategy always gives false.
          return ((isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE)
                  || dataSource == DataSource.LOCAL)
              && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }
      };

  /**
   * True when a previously transformed resource may be looked up and decoded from cache.
   */
  public abstract boolean decodeCachedResource();

  /**
   * True when the original, untransformed data may be looked up and decoded from cache.
   */
  public abstract boolean decodeCachedData();

  /**
   * True when data just loaded from the given source should be written to the data cache.
   */
  public abstract boolean isDataCacheable(DataSource dataSource);

  /**
   * True when a decoded resource should be written to the resource cache, given its source, its
   * encode strategy and whether it was reached through an alternate cache key.
   */
  public abstract boolean isResourceCacheable(
      boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy);
}
