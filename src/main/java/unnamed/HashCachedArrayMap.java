/*
 * Caches ArrayMap's hashCode until the map changes, with zero meaning "not yet computed". Each
 * mutator overridden here clears the cache before delegating, so the next hashCode call
 * recomputes.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class HashCachedArrayMap extends ArrayMap {
    public int cachedHash;

    @Override
    public void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A map whose real hash is zero, such as an empty one, never holds a cached value and
        // recomputes on every call.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public Object removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }
}
