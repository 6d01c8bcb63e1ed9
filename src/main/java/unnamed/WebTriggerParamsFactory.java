/*
 * Static helper that starts a WebTriggerParams.Builder for a registration URI; callers set the
 * remaining fields and build it.
 */
package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public abstract class WebTriggerParamsFactory {

    public static WebTriggerParams.Builder createBuilder(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }

}
