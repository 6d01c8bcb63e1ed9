/*
 * Wraps a PoolEntry with a reference count so it is handed back through the listener only when its
 * last holder lets go. acquire and release change acquiredCount under this object's lock; when
 * release brings the count to zero, the listener receives the key and this wrapper. recycle is
 * allowed only at a count of zero and only once, and passes on to the wrapped entry when
 * recycleOnRelease is set. Type, value and size queries go to the wrapped entry.
 */
package unnamed;

public class EngineResource implements PoolEntry {
    public int acquiredCount;
    public boolean isRecycled;
    public final boolean isMemoryCacheable;
    public final ResourceListener listener;
    public final CacheKey key;
    public final PoolEntry wrapped;
    public final boolean recycleOnRelease;

    public interface ResourceListener {
        void onResourceReleased(CacheKey key, EngineResource resource);
    }

    public EngineResource(PoolEntry toWrap, boolean isMemoryCacheable, boolean recycleOnRelease, CacheKey key, ResourceListener listener) {
        this.wrapped = (PoolEntry) Preconditions.checkNotNull(toWrap);
        this.isMemoryCacheable = isMemoryCacheable;
        this.recycleOnRelease = recycleOnRelease;
        this.key = key;
        this.listener = (ResourceListener) Preconditions.checkNotNull(listener);
    }

    public PoolEntry getWrapped() {
        return this.wrapped;
    }

    public boolean isMemoryCacheableFlag() {
        return this.isMemoryCacheable;
    }

    @Override // unnamed.PoolEntry
    public Class getType() {
        return wrapped.getType();
    }

    @Override // unnamed.PoolEntry
    public Object get() {
        return wrapped.get();
    }

    @Override // unnamed.PoolEntry
    public int getSize() {
        return wrapped.getSize();
    }

    @Override // unnamed.PoolEntry
    public synchronized void recycle() {
        if (acquiredCount > 0) {
            throw new IllegalStateException("Cannot recycle a resource while it is still acquired");
        }
        if (isRecycled) {
            throw new IllegalStateException("Cannot recycle a resource that has already been recycled");
        }
        isRecycled = true;
        // With recycleOnRelease false only this wrapper is marked recycled; the wrapped entry is
        // left as it is.
        if (recycleOnRelease) {
            wrapped.recycle();
        }
    }

    public synchronized void acquire() {
        if (isRecycled) {
            throw new IllegalStateException("Cannot acquire a recycled resource");
        }
        // Acquiring twice and releasing once leaves the count at 1 and notifies nobody; the second
        // release reaches 0 and calls the listener.
        acquiredCount++;
    }

    public void release() {
        boolean release = false;
        synchronized (this) {
            if (acquiredCount <= 0) {
                throw new IllegalStateException("Cannot release a recycled or not yet acquired resource");
            }
            int decremented = acquiredCount - 1;
            acquiredCount = decremented;
            if (decremented == 0) {
                release = true;
            }
        }
        // The listener is called after the synchronized block, so it runs without this object's
        // lock held.
        if (release) {
            listener.onResourceReleased(key, this);
        }
    }

    @Override
    public synchronized String toString() {
        return "EngineResource{isMemoryCacheable=" + isMemoryCacheable + ", listener=" + listener + ", key=" + key + ", acquired=" + acquiredCount + ", isRecycled=" + isRecycled + ", resource=" + wrapped + '}';
    }
}
