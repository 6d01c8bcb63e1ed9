/*
 * Receives the outcome of a Glide load: either the ready resource with its data source and
 * cache-key flag, or the failure, plus a lock object.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

public interface ResourceCallback {
    void onResourceReady(PoolEntry resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);

    void onLoadFailed(GlideException e);

    Object getLock();
}
