/*
 * Implements FileStore2 as a no-op: lookups return null and evictions do nothing.
 */
package unnamed;

import java.io.File;

public class NullFileCache implements FileStore2 {
    @Override
    public File getFile(CacheKey cacheKey) {
        return null;
    }

    @Override
    public void evictMatching(CacheKey cacheKey, FileStore2.FileMatcher matcher) {

    }
}
