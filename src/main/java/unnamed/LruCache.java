/*
 * Caches values under keys with a total weight cap, evicting least recently used entries first.
 * Each value's weight comes from sizeOf, which returns 1 by default. That weight is kept in its
 * Entry, so the running size drops by the same amount on removal. put adds the weight, swaps out
 * any earlier entry, then calls trimToMaxSize; subclasses learn of evictions and replacements
 * through entryRemoved.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
    public final long initialMaxSize;
    public long maxSize;
    // Access-ordered, so iteration starts at the least recently used entry
    public final Map map = new LinkedHashMap(100, 0.75f, true);
    public long size;

    public LruCache(long maxSize) {
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }


    public int sizeOf(Object value) {
        return 1;
    }

    public void entryRemoved(Object key, Object oldValue) {
    }

    public void evictAll() {
        trimToSize(0);
    }

    public final void trimToMaxSize() {
        trimToSize(this.maxSize);
    }

    public synchronized Object get(Object key) {
        Entry mapEntry = (Entry) this.map.get(key);
        return mapEntry != null ? mapEntry.value : null;
    }


    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    public synchronized Object put(Object key, Object value) {
        Entry entry;
        int valueSize = sizeOf(value);
        // A value whose weight is not below maxSize is never stored and goes straight to
        // entryRemoved; with maxSize 10, a weight of 10 is refused.
        if (valueSize < this.maxSize) {
            if (value != null) {
                this.size += (long) valueSize;
            }
            if (value == null) {
                entry = null;
            } else {
                entry = new Entry(value, valueSize);
            }
            Entry previous = (Entry) this.map.put(key, entry);
            if (previous != null) {
                this.size -= (long) previous.size;
                // Re-putting an equal value replaces the entry silently; only a different value is
                // reported as removed.
                if (!previous.value.equals(value)) {
                    entryRemoved(key, previous.value);
                }
            }
            trimToMaxSize();
            return previous != null ? previous.value : null;
        }
        entryRemoved(key, value);
        return null;
    }

    public synchronized Object remove(Object key) {
        Entry previous = (Entry) this.map.remove(key);
        if (previous == null) {
            return null;
        }
        this.size -= (long) previous.size;
        return previous.value;
    }

    public synchronized void trimToSize(long maxSize) {
        // Each pass takes the map's first entry, which access order makes the least recently read
        // or written one, until the total fits.
        while (this.size > maxSize) {
            Iterator iterator = this.map.entrySet().iterator();
            Map.Entry toEvict = (Map.Entry) iterator.next();
            Entry entry = (Entry) toEvict.getValue();
            this.size -= (long) entry.size;
            Object key = toEvict.getKey();
            iterator.remove();
            entryRemoved(key, entry.value);
        }
    }

    public static final class Entry {
        public final Object value;
        public final int size;

        public Entry(Object value, int size) {
            this.value = value;
            this.size = size;
        }

    }
}
