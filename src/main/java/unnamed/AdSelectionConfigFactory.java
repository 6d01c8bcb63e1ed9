/*
 * Returns a new, empty AdSelectionConfig.Builder from the Android ad services API on every call.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;

public abstract class AdSelectionConfigFactory {
    public static AdSelectionConfig.Builder newBuilder() {
        return new AdSelectionConfig.Builder();
    }
}
