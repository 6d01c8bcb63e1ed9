/*
 * Creates a new CustomAudience.Builder from the Android ad services API on each call.
 */
package unnamed;

import android.adservices.customaudience.CustomAudience;

public abstract class CustomAudienceFactory {
    public static CustomAudience.Builder newBuilder() {
        return new CustomAudience.Builder();
    }
}
