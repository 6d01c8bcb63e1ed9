/*
 * Caches load paths per triple of classes in an ArrayMap guarded by its own lock, storing
 * NO_LOAD_PATH in place of null so a cached absence differs from a miss, which returns null.
 * Lookups borrow one pooled MultiClassKey from keyHolder and return it afterwards, so repeated
 * lookups usually allocate no key.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    public static final LoadPath<?, ?, ?> NO_LOAD_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new PassThroughInterceptor(), null)), null);
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPathCache = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> keyHolder = new AtomicReference<>();

    public LoadPath<?, ?, ?> getLoadPath(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        LoadPath<?, ?, ?> loadPath;
        MultiClassKey key = getKey(cls, cls2, cls3);
        synchronized (this.loadPathCache) {
            loadPath = this.loadPathCache.get(key);
        }
        // If another thread took the pooled key in the meantime, getKey saw null and built its
        // own, so sharing never corrupts a key.
        this.keyHolder.set(key);
        return loadPath;
    }

    public final MultiClassKey getKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        MultiClassKey andSet = this.keyHolder.getAndSet(null);
        if (andSet == null) {
            andSet = new MultiClassKey();
        }
        andSet.OooO00o(cls, cls2, cls3);
        return andSet;
    }

    public boolean isNoLoadPath(LoadPath<?, ?, ?> loadPath) {
        return NO_LOAD_PATH.equals(loadPath);
    }

    public void put(Class<?> cls, Class<?> cls2, Class<?> cls3, LoadPath<?, ?, ?> loadPath) {
        synchronized (this.loadPathCache) {
            ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> arrayMap = this.loadPathCache;
            // A fresh key is stored because the map keeps it, while the pooled key is refilled in
            // place by later lookups.
            MultiClassKey multiClassKey = new MultiClassKey(cls, cls2, cls3);
            if (loadPath == null) {
                loadPath = NO_LOAD_PATH;
            }
            arrayMap.put(multiClassKey, loadPath);
        }
    }
}
