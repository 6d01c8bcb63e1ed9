package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Keeps no listeners: each one passed to addListener is started at once.
 */
public class StartListener implements ListenerRegistry {
    @Override // unnamed.ListenerRegistry
    public void addListener(LifecycleListener lifecycleListener) {
        lifecycleListener.onStart();
    }

    @Override // unnamed.ListenerRegistry
    public void removeListener(LifecycleListener lifecycleListener) {
    }
}
