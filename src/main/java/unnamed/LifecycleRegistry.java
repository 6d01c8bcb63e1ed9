/*
 * Holds lifecycle listeners weakly and broadcasts start, stop and destroy to them, remembering the
 * last state so late listeners catch up.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks {@link LifecycleListener}s and notifies them of start, stop and destroy events.
 */
public class LifecycleRegistry implements ListenerRegistry {
    /**
     * Backed by a WeakHashMap, so a listener not referenced elsewhere can vanish from the set
     * without removeListener.
     */
    public final Set<LifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    public boolean isStarted;
    public boolean isDestroyed;

    @Override
    public void removeListener(LifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    @Override
    public void addListener(LifecycleListener  listener) {
        lifecycleListeners.add(listener);
        // A new listener is told the current state at once; destroyed wins over started, and the
        // default is stop.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    public void dispatchStop() {
        isStarted = false;
        // Iterates the list MainThreadPoster.snapshot returns rather than the set itself.
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) MainThreadPoster.snapshot(lifecycleListeners)) {
            lifecycleListener.onStop();
        }
    }

    public void dispatchStart() {
        isStarted = true;
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) MainThreadPoster.snapshot(lifecycleListeners)) {
            lifecycleListener.onStart();
        }
    }

    public void dispatchDestroy() {
        // isStarted is left as is, but addListener checks isDestroyed first, so later listeners
        // only see onDestroy.
        isDestroyed = true;
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) MainThreadPoster.snapshot(lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }
    }
}
