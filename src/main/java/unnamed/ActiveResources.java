/*
 * Tracks resources in use by key through weak references, and hands a resource back to the
 * listener once its user has been garbage collected. Entries are added by activate, dropped by
 * deactivate or when found collected in get, and a task started in the constructor blocks on the
 * reference queue and cleans each enqueued reference. Cleanup removes the key and, when the
 * reference retained the wrapped resource, rewraps it for listener.onResourceReleased. Map access
 * is synchronized on this instance.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds weak references to resources that are in use; when such a reference is cleared,
 * the retained resource is passed back to the listener.
 */
public final class ActiveResources {
    /**
     * Set to {@code true} to cause the runnable waiting for {@link EngineResource}s to be
     * garbage collected to stop.
     */
    public volatile boolean shutdown;

    public final boolean isMemoryCacheable;
    public final Map<Key, ResourceWeakReference> activeResources = new HashMap<>();
    public final ReferenceQueue<EngineResource<?>> referenceQueue = new ReferenceQueue<>();
    public final Executor monitorExecutor;
    public EngineResource.ResourceListener  listener;

    public ActiveResources(boolean isMemoryCacheable) {
        // By default the monitor loop gets its own single thread, which it occupies until
        // shutdown.
        this(
                isMemoryCacheable,
                java.util.concurrent.Executors.newSingleThreadExecutor(new ActiveResourcesThreadFactory()));
    }

    public ActiveResources(boolean isMemoryCacheable, Executor monitorExecutor) {
        this.isMemoryCacheable = isMemoryCacheable;
        this.monitorExecutor = monitorExecutor;

        // The loop starts as soon as the object is built; cleanupReference calls listener, so
        // setListener must come before any retained resource is collected.
        monitorExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        cleanReferenceQueue();
                    }
                });
    }

    public void setListener(EngineResource.ResourceListener listener) {
        synchronized (listener) {
            synchronized (this) {
                this.listener = listener;
            }
        }
    }

    public synchronized void activate(Key key, EngineResource<?> resource) {
        ResourceWeakReference toPut =
                new ResourceWeakReference(key, resource, referenceQueue, isMemoryCacheable);

        // Re-activating a key replaces the old entry; the old reference is cleared so it no longer
        // holds the wrapped resource.
        ResourceWeakReference removed = activeResources.put(key, toPut);
        if (removed != null) {
            removed.clearResource();
        }
    }

    public synchronized void deactivate(Key key) {
        ResourceWeakReference removed = activeResources.remove(key);
        if (removed != null) {
            removed.clearResource();
        }
    }

    public synchronized EngineResource<?> get(Key key) {
        ResourceWeakReference activeRef = activeResources.get(key);
        if (activeRef == null) {
            return null;
        }

        EngineResource<?> active = activeRef.get();
        // A reference whose target was already collected is cleaned right away on this thread
        // instead of waiting for the monitor.
        if (active == null) {
            cleanupReference(activeRef);
        }
        return active;
    }

    public void cleanReferenceQueue() {
        while (!shutdown) {
            try {
                ResourceWeakReference ref = (ResourceWeakReference) referenceQueue.remove();
                cleanupReference(ref);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and loops again; only the shutdown field ends the
                // loop.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void cleanupReference(ResourceWeakReference ref) {
        synchronized (this) {
            activeResources.remove(ref.key);

            // Nothing goes to the listener when the resource was not memory cacheable or its
            // wrapped resource was not retained.
            if (!ref.isCacheable || ref.resource == null) {
                return;
            }
        }
        // Built outside the lock, wrapping the retained resource again for the listener.
        EngineResource<?> newResource =
                new EngineResource<>( ref.resource,  true, false, ref.key, listener);
        listener.onResourceReleased(ref.key, newResource);
    }

    public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
        public final Key key;
        public final boolean isCacheable;
        public Resource<?> resource;

        public ResourceWeakReference(
                Key key,
                 EngineResource<?> r,
                ReferenceQueue<EngineResource<?>> q,
                boolean isActiveResourceRetentionAllowed) {
            super(r, q);
            this.key = Preconditions.checkNotNull(key);
            // Keeps a strong link to the wrapped resource only when it is memory cacheable and
            // retention is allowed; for example with retention off, resource is null and cleanup
            // skips the listener.
            this.resource =
                    r.isMemoryCacheable() && isActiveResourceRetentionAllowed
                            ? Preconditions.checkNotNull(r.getWrapped())
                            : null;
            isCacheable = r.isMemoryCacheable();
        }

        public void clearResource() {
            resource = null;
            clear();
        }
    }
}
