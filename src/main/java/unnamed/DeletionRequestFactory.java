/*
 * Returns a fresh, unconfigured DeletionRequest.Builder from the Android ad services measurement
 * API for callers to fill in.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

public abstract class DeletionRequestFactory {
    public static DeletionRequest.Builder createBuilder() {
        DeletionRequest.Builder builder = new DeletionRequest.Builder();
        return builder;
    }
}
