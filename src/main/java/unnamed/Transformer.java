/*
 * Converts one PoolEntry into another, using the Glide load Options of the request.
 */
package unnamed;

import com.bumptech.glide.load.Options;

public interface Transformer {
    public PoolEntry transform(PoolEntry entry, Options options);
}
