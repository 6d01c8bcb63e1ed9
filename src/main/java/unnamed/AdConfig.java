package unnamed;

import android.content.Context;

/**
 * The ad values of the remote config under the name the ad code uses (getAdMatrix, getAdTimeout,
 * isDisabled are RemoteConfigManager's), and whether ads may be shown (AdSwitch).
 */
public abstract class AdConfig extends RemoteConfigManager {

    public static boolean isEnabled(Context context) {
        return AdSwitch.isEnabled(context);
    }

    public static boolean canShowAd(Context context) {
        return AdSwitch.isEnabled(context);
    }
}
