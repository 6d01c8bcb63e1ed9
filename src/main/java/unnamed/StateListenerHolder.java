/*
 * Glide lifecycle listener with a nested callback told whether something is running.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface StateListenerHolder extends LifecycleListener {
    public interface StateListener {
        void onStateChanged(boolean isRunning);
    }
}
