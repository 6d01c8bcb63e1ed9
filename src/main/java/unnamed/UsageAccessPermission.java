/*
 * Extends a permission handler with special handling for usage-stats access. For that permission
 * it reports the runtime grant as false, checks the real state through the app op, and supplies a
 * settings intent for usage access; other permissions go to the parent.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class UsageAccessPermission extends PermissionRequestHandler2 {
    
    private static Intent createUsageAccessIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // On Android 10 and later, a package URI is attached so settings can open at this app; if
        // nothing resolves the intent, a fallback settings intent is returned.
        if (AndroidVersions.isAtLeastQ()) {
            Uri packageUri = PermissionUtils.getPackageUri(context);
            intent.setData(packageUri);
        }
        return PermissionUtils.canResolve(context, intent)
                ? intent
                : SettingsIntentFactory.createFallbackIntent(context);
    }

    
    public static boolean hasUsageAccess(Context context) {
        return PermissionUtils.hasAppOp(context, AppOpsManager.OPSTR_GET_USAGE_STATS);
    }

    @Override
    public boolean isPermissionGranted(Activity activity, String permission) {
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.PACKAGE_USAGE_STATS)) {
            // Usage access is granted in settings rather than at runtime, so this runtime check
            // always reports it missing; isSpecialPermissionGranted gives its real state.
            return false;
        }
        return super.isPermissionGranted(activity, permission);
    }

    @Override
    public Intent getPermissionSettingsIntent(Context context, String permission) {
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.PACKAGE_USAGE_STATS)) {
            return createUsageAccessIntent(context);
        }
        return super.getPermissionSettingsIntent(context, permission);
    }

    @Override
    public boolean isSpecialPermissionGranted(Context context, String permission) {
        if (PermissionUtils.isSamePermission(permission, Manifest.permission.PACKAGE_USAGE_STATS)) {
            return hasUsageAccess(context);
        }
        return super.isSpecialPermissionGranted(context, permission);
    }
}
