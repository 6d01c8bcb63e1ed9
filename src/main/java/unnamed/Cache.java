/*
 * Contract for a keyed store of CacheEntry records, each holding a byte payload, headers and
 * timing fields.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public interface Cache {

    public CacheEntry get(String key);

    public void put(String key, CacheEntry entry);

    public void remove(String key);

    public void clear();

    public static class CacheEntry implements Serializable {

        public byte[] data;

        public Map headers = Collections.EMPTY_MAP;

        public String key;

        public long expireTime;
        public long ttl;
        public long cachedTime;

        public boolean isFresh() {
            // The check is inclusive: an entry whose expireTime equals the current millisecond
            // still counts as fresh.
            return System.currentTimeMillis() <= this.expireTime;
        }

    }
}
