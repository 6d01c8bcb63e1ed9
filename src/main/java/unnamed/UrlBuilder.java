package unnamed;

import android.text.TextUtils;

import com.dalsabex.damonps2.utils.MyApp;

/**
 * URLs of files kept on the app's server for the user's region.
 */
public final class UrlBuilder {

    /**
     * The file name appended to the region's base URL, e.g. "subs4_7.db" becomes
     * "https://us.service.example:8002/subs4_7.db". The region is the one RestApiClient uses, or
     * is detected when no client has been made yet.
     */
    public static String buildUrl(String fileName) {
        String region = RestApiClient.country;
        if (TextUtils.isEmpty(region)) {
            region = RegionUtils.detectRegion(MyApp.getContext());
        }
        return RegionUtils.getBaseUrl(region) + fileName;
    }
}
