/*
 * Receives activity and component memory callbacks. Every handler is empty except onLowMemory,
 * which forwards to onTrimMemory with the UI-hidden level.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/** Component memory callback. */
public final class ComponentMemoryCallbacks
    implements ActivityCallback, ComponentCallbacks2 {
  @Override
  public void onConfigurationChanged(Configuration newConfig) {}

  @Override
  public void onLowMemory() {
    // Lets onTrimMemory be the single place that handles both memory signals.
    onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
  }

  @Override
  public void onTrimMemory(int level) {}

  @Override
  public void onActivityAttached(Activity activity) {}
}
