package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Allows adding and removing {@link LifecycleListener}s.
 */
public interface ListenerRegistry {

  /**
   * @param listener A listener to notify
   */
  void addListener(LifecycleListener listener);

  /**
   * @param listener A listener to stop notifying
   */
  void removeListener(LifecycleListener listener);
}
