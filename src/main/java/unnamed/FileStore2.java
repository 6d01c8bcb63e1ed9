package unnamed;

import java.io.File;

/**
 * A local cache for files which provides retrieval or optional generation of
 * files.
 */
public interface FileStore2 {
    File getFile(CacheKey cacheKey);

    void evictMatching(CacheKey cacheKey, FileMatcher fileMatcher);

    /**
     * Callback that returns true for each file that should be evicted.
     */
    interface FileMatcher {
        boolean accept(File file);
    }

    interface Builder {
        FileStore2 build();
    }
}
