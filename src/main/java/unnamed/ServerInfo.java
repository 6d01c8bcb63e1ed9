package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The "reqServer" value the archive requests carry: the region whose server the app talks to.
 */
public abstract class ServerInfo {

    /**
     * "CN", "US" or "JP": the region RestApiClient chose, or the detected one before it has.
     */
    public static String getRequestServer(Context context) {
        if (!TextUtils.isEmpty(RestApiClient.country)) {
            return RestApiClient.country;
        }
        return RegionUtils.detectRegion(context);
    }
}
