/*
 * Static helper that builds an ad-selection ReportImpressionRequest from a selection id and its
 * config, passing both straight to the platform constructor.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

/**
 * Creates {@link ReportImpressionRequest} instances.
 */
public abstract class ReportImpressionRequests {
    public static ReportImpressionRequest createReportImpressionRequest(
            long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }
}
