/*
 * Hands out a new, unconfigured builder for a custom audience join request.
 */
package unnamed;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public abstract class AudienceRequestFactory {
    public static JoinCustomAudienceRequest.Builder newBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }
}
