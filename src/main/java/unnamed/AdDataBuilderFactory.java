/*
 * Returns a new, empty Android AdData builder on each call.
 */
package unnamed;

import android.adservices.common.AdData;

public abstract class AdDataBuilderFactory {

    public static AdData.Builder createBuilder() {
        return new AdData.Builder();
    }
}
