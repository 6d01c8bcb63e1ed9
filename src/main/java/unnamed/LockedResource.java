/*
 * Defers recycling of a wrapped resource while it is locked: obtain takes a wrapper from a shared
 * pool and locks it, recycle only marks it until unlock runs, and the getters delegate to the
 * wrapped resource.
 */
package unnamed;

import androidx.core.util.Pools;

public final class LockedResource implements PoolEntry, ObjectPools.Poolable {

    public static final Pools.Pool POOL = ObjectPools.threadSafe(20,
    new ObjectPools.Factory() {
        @Override 
        public LockedResource create() {
            return new LockedResource();
        }
    });

    public final ReleasableRef stateVerifier = ReleasableRef.create();

    public PoolEntry resource;

    public boolean isLocked;
    public boolean isRecycled;

    private void returnToPool() {
        // Cleared so a pooled wrapper keeps no reference to the resource it wrapped.
        resource = null;
        POOL.release(this);
    }

    public static LockedResource obtain(PoolEntry resource) {
        LockedResource result = (LockedResource) Preconditions.checkNotNull((LockedResource) POOL.acquire());
        result.init(resource);
        return result;
    }

    public final void init(PoolEntry resource) {
        // Both flags are reset because a wrapper reused from the pool still carries the flags of
        // its last use.
        isRecycled = false;
        isLocked = true;
        this.resource = resource;
    }

    @Override 
    public ReleasableRef getStateVerifier() {
        return stateVerifier;
    }

    @Override 
    public int getSize() {
        return resource.getSize();
    }

    @Override 
    public Class getType() {
        return resource.getType();
    }

    public synchronized void unlock() {
        stateVerifier.checkNotReleased();
        // Unlocking twice fails, so each obtain pairs with exactly one unlock.
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;

        // A recycle requested while locked is carried out now.
        if (isRecycled) {
            recycle();
        }
    }

    @Override 
    public Object get() {
        return resource.get();
    }

    @Override 
    public synchronized void recycle() {
        stateVerifier.checkNotReleased();
        isRecycled = true;

        // Only an unlocked wrapper recycles the inner resource now; otherwise unlock finishes it
        // later.
        if (!isLocked) {
            resource.recycle();
            returnToPool();
        }
    }
}
