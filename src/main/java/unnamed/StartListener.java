package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Keeps no listeners and stores nothing passed to addListener.
 */
public class StartListener implements ListenerRegistry {
    @Override // unnamed.ListenerRegistry
    public void addListener(LifecycleListener lifecycleListener) {
    }

    @Override // unnamed.ListenerRegistry
    public void removeListener(LifecycleListener lifecycleListener) {
        lifecycleListener.onStart();
    }
}
