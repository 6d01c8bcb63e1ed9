package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Permission helpers of the special-permission handlers: name comparison, intent resolution and
 * app-op checks. Grant and rationale checks are PermissionUtil's.
 */
public abstract class PermissionUtils {

    /**
     * Permission names compare without regard to case; null equals nothing.
     */
    public static boolean isSameString(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    public static boolean isSamePermission(String permission, String other) {
        return isSameString(permission, other);
    }

    public static boolean hasPermission(String permission, String other) {
        return isSameString(permission, other);
    }

    /**
     * Whether some activity handles the intent.
     */
    public static boolean canResolve(Context context, Intent intent) {
        return intent != null && !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return canResolve(context, intent);
    }

    /**
     * "package:<this app>", the data of the per-app settings pages.
     */
    public static Uri getPackageUri(Context context) {
        return Uri.parse("package:" + context.getPackageName());
    }

    public static Uri getOverlaySettingsUri(Context context) {
        return getPackageUri(context);
    }

    /**
     * Whether the public app op (e.g. AppOpsManager.OPSTR_GET_USAGE_STATS) is allowed for this app.
     */
    public static boolean hasAppOp(Context context, String op) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Checks a hidden app op named by its AppOpsManager field (e.g. "OP_SYSTEM_ALERT_WINDOW"),
     * using defaultOp when the field cannot be read. When the check itself cannot be made the op
     * counts as allowed.
     */
    public static boolean checkAppOp(Context context, String opFieldName, int defaultOp) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        int op = defaultOp;
        try {
            Field field = AppOpsManager.class.getDeclaredField(opFieldName);
            op = field.getInt(null);
        } catch (Exception e) {
            LogUtil.logWarning("PermissionUtils", "app op " + opFieldName + " not found, using " + defaultOp);
        }
        try {
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = checkOp.invoke(appOps, op, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
