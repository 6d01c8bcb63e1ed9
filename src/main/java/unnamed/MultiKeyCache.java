/*
 * Caches lists under a key made of three classes, in a map guarded by the map's own lock. Lookups
 * borrow one reusable key object from an atomic slot, so repeated gets avoid allocating a new key.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.util.MultiClassKey;

public class MultiKeyCache {
    public final ArrayMap cache = new ArrayMap();
    public final AtomicReference keyRef = new AtomicReference();

    public List get(Class cls, Class cls2, Class cls3) {
        // getAndSet(null) takes sole use of the shared key; a concurrent get finds the slot empty
        // and builds its own key instead of overwriting this one's classes.
        MultiClassKey multiClassKey = (MultiClassKey) this.keyRef.getAndSet(null);
        if (multiClassKey == null) {
            multiClassKey = new MultiClassKey(cls, cls2, cls3);
        } else {
            multiClassKey.set(cls, cls2, cls3);
        }
        List list;
        synchronized (this.cache) {
            list = (List) this.cache.get(multiClassKey);
        }
        // The key goes back into the slot only after the lookup has finished, so its fields are
        // not changed while the map is still comparing it.
        this.keyRef.set(multiClassKey);
        return list;
    }

    public void put(Class cls, Class cls2, Class cls3, List list) {
        synchronized (this.cache) {
            // A fresh key is stored, so no entry in the map ever holds the reusable key that get
            // mutates.
            this.cache.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }
}
