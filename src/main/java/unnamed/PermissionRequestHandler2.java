/*
 * Extends the base permission handler by routing four permission names to dedicated checks and
 * settings screens, passing every other name to the superclass. isPermissionGranted,
 * getPermissionSettingsIntent and isSpecialPermissionGranted test the same names in the same
 * order, so a name added to one method needs matching branches in the other two.
 * POST_NOTIFICATIONS is handled here only when AndroidVersions.isAtLeastTiramisu() is false;
 * otherwise it falls through to the superclass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PermissionRequestHandler2 extends PermissionRequestHandler {
    @Override // unnamed.PermissionRequestHandler
    public boolean isPermissionGranted(Activity activity, String permName) {
        // The overlay and notification-service names are reported as not granted here; their state
        // is answered by isSpecialPermissionGranted in this class.
        if (PermissionUtils.isSameString(permName, "android.permission.SYSTEM_ALERT_WINDOW")) {
            return false;
        }
        if (PermissionUtils.isSameString(permName, "com.android.permission.GET_INSTALLED_APPS")) {
            // Granted exactly when PermissionUtils2.shouldRequestInstalledApps reports that no
            // request is needed.
            return !PermissionUtils2.shouldRequestInstalledApps(activity);
        }
        if (PermissionUtils.isSameString(permName, "android.permission.NOTIFICATION_SERVICE")) {
            return false;
        }
        // The version check runs first, so when it is true the name goes on to
        // super.isPermissionGranted.
        if (!AndroidVersions.isAtLeastTiramisu() && PermissionUtils.isSameString(permName, "android.permission.POST_NOTIFICATIONS")) {
            return false;
        }
        return super.isPermissionGranted(activity, permName);
    }

    @Override // unnamed.PermissionRequestHandler
    public Intent getPermissionSettingsIntent(Context context, String permName) {
        if (PermissionUtils.isSameString(permName, "android.permission.SYSTEM_ALERT_WINDOW")) {
            // Each routed name gets its own settings intent; the notification-service name and
            // POST_NOTIFICATIONS on the older branch share the notification settings intent.
            return OverlayPermission.getOverlayPermissionIntent(context);
        }
        if (PermissionUtils.isSameString(permName, "com.android.permission.GET_INSTALLED_APPS")) {
            return PermissionUtils2.getInstalledAppsSettingsIntent(context);
        }
        if (PermissionUtils.isSameString(permName, "android.permission.NOTIFICATION_SERVICE")) {
            return NotificationPermission.getNotificationSettingsIntent(context);
        }
        if (!AndroidVersions.isAtLeastTiramisu() && PermissionUtils.isSameString(permName, "android.permission.POST_NOTIFICATIONS")) {
            return NotificationPermission.getNotificationSettingsIntent(context);
        }
        return super.getPermissionSettingsIntent(context, permName);
    }

    @Override // unnamed.PermissionRequestHandler
    public boolean isSpecialPermissionGranted(Context context, String permName) {
        if (PermissionUtils.isSameString(permName, "android.permission.SYSTEM_ALERT_WINDOW")) {
            return OverlayPermission.hasOverlayPermission(context);
        }
        if (PermissionUtils.isSameString(permName, "com.android.permission.GET_INSTALLED_APPS")) {
            return PermissionUtils2.hasInstalledAppsPermission(context);
        }
        if (PermissionUtils.isSameString(permName, "android.permission.NOTIFICATION_SERVICE")) {
            return NotificationPermission.hasNotificationPermission(context);
        }
        if (!AndroidVersions.isAtLeastTiramisu() && PermissionUtils.isSameString(permName, "android.permission.POST_NOTIFICATIONS")) {
            return NotificationPermission.hasNotificationPermission(context);
        }
        return super.isSpecialPermissionGranted(context, permName);
    }
}
