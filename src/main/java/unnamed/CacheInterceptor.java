/*
 * Callback contract that decides, per key, whether to handle cached map data.
 */
package unnamed;

import java.util.Map;

public interface CacheInterceptor {
    boolean handleCache(final String key, final Map data);
}
