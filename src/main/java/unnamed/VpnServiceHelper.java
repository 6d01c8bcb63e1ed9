package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

/**
 * A helper class wrapping the logic needed for requesting the VPN permission.
 */
public class VpnServiceHelper implements IntentLauncher {

    /**
     * Utility method which returns the Intent that asks the user to grant permission for the
     * application to set up a VPN.
     * 
     * @param context The Context which will be used to call prepare() on VpnService.
     * @return The intent from VpnService.prepare() if it can be resolved, otherwise the
     * fallback settings intent.
     */
    public static Intent prepareVpnIntent(Context context) {
        // prepare() returns null once the user has already consented, and otherwise an intent that
        // shows the system consent dialog.
        Intent prepareVpnIntent = VpnService.prepare(context);
        // If nothing can handle the consent intent, the fallback settings intent is returned so
        // callers always get something to launch.
        if (!PermissionUtils.canResolve(context, prepareVpnIntent)) {
            prepareVpnIntent = SettingsIntentFactory.createIntent(context);
        }
        return prepareVpnIntent;
    }
    
    /**
     * Utility method which checks whether the user has already agreed to allowing the VPN on the
     * device.
     * 
     * @param context The Context which will be used to call prepare() on VpnService.
     * @return True if the user has already agreed to the VPN, false otherwise.
     */
    public static boolean isVpnPrepared(Context context) {
        // A null result from prepare() means consent is already granted, so no dialog is needed.
        return VpnService.prepare(context) == null;
    }
    
    @Override
    /**
     * Always returns false.
     */
    public boolean tryOpen(Activity activity, String permission) {
        // This helper never opens anything itself, whatever the permission.
        return false;
    }

    @Override
    /**
     * Returns the VPN permission intent for the VPN binding permission, otherwise the fallback
     * settings intent.
     */
    public Intent createIntent(Context context, String permission) {
        // Only the VPN binding permission uses the consent flow; every other permission gets the
        // settings intent.
        if (PermissionUtils.hasPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            return prepareVpnIntent(context);
        }
        return SettingsIntentFactory.createIntent(context);
    }

    @Override
    /**
     * For the VPN binding permission, returns whether the VPN has been prepared; otherwise true.
     */
    public boolean isSupported(Context context, String permission) {
        // Any permission other than VPN binding is reported as supported without checking
        // anything.
        if (PermissionUtils.hasPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            return isVpnPrepared(context);
        }
        return true;
    }
}
