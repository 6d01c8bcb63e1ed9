package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores {@link Request2}s keyed by {@link CacheKey}s.
 */
public final class TargetRegistry {
    /**
     * The same key can be held once in each map; the pinned flag picks which one is used.
     */
    public final Map<CacheKey, Request2> regularTargets = new HashMap<>();
    public final Map<CacheKey, Request2> pinnedTargets = new HashMap<>();

    /**
     * Returns the current target associated with the given key.
     */
    public Request2 get2(CacheKey cacheKey, boolean isPinned) {
        return getMap(isPinned).get(cacheKey);
    }

    public final Map<CacheKey, Request2> getMap(boolean isPinned) {
        return isPinned ? pinnedTargets : regularTargets;
    }

    /**
     * Associates the given target with the given key.
     */
    public void put2(CacheKey cacheKey, Request2 request) {
        // The map is chosen from the request's own isPinned(), so get2 must pass that same flag to
        // find it.
        getMap(request.isPinned()).put(cacheKey, request);
    }

    /**
     * Removes the given target from the given key if the given key maps to the given
     * target.
     */
    public void remove(CacheKey cacheKey, Request2 target) {
        // If isPinned() changed since put2, this searches the other map and removes nothing.
        final Map<CacheKey, Request2> map = getMap(target.isPinned());
        // Only removes when the key still maps to an equal target, so a newer target stored under
        // the key is kept.
        if (target.equals(map.get(cacheKey))) {
            map.remove(cacheKey);
        }
    }
}
