/*
 * Creates a WebSourceRegistrationRequest.Builder from the given list and top-origin URI, with no
 * further configuration.
 */
package unnamed;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class WebSourceRequestFactory {
    public static WebSourceRegistrationRequest.Builder createBuilder(List registrationRequest, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(registrationRequest, topOriginUri);
    }
}
