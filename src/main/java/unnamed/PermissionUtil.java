/*
 * Answers permission questions through one version-specific delegate chosen once in the static
 * initializer; grant checks, settings intents and rationale queries all forward to that delegate.
 * The list helpers combine single checks. selectGranted and selectDenied map a request result
 * array back onto the requested permission names by position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PermissionUtil {
    public static IntentLauncher delegate;

    static {
        // Checks run from the newest platform level down, and the first match wins, so a device
        // gets the delegate for the highest level it reaches. The final else is reached only if
        // every check fails.
        if (AndroidVersion.isAtLeastUpsideDownCake()) {
            delegate = new UpsideDownCakePermissionDelegate();
        } else if (AndroidVersion.isAtLeastTiramisu()) {
            delegate = new TiramisuPermissionDelegate();
        } else if (AndroidVersion.isAtLeastS()) {
            delegate = new SPermissionDelegate();
        } else if (AndroidVersion.isAtLeastR()) {
            delegate = new RPermissionDelegate();
        } else if (AndroidVersion.isAtLeastQ()) {
            delegate = new QPermissionDelegate();
        } else if (AndroidVersion.isAtLeastP()) {
            delegate = new PPermissionDelegate();
        } else if (AndroidVersion.isAtLeastO()) {
            delegate = new OPermissionDelegate();
        } else if (AndroidVersion.supportsInlineMedia()) {
            delegate = new InlineMediaPermissionDelegate();
        } else if (AndroidVersion.canUseFileCache()) {
            delegate = new FileCachePermissionDelegate();
        } else if (AndroidVersion.hasStorageAccess()) {
            delegate = new StorageAccessPermissionDelegate();
        } else if (AndroidVersion.alwaysTrue()) {
            delegate = new DefaultPermissionDelegate();
        } else {
            delegate = new BasePermissionDelegate();
        }
    }

    public static Intent getSettingsIntent(Context context, String str) {
        return delegate.createIntent(context, str);
    }

    public static boolean hasAllPermissions(Context context, List<String> list) {
        // An empty list yields false, not true, so an empty request is never reported as already
        // granted.
        if (list.isEmpty()) {
            return false;
        }
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (!isGranted(context, it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one entry is a special permission as PermissionCatalog classifies
     * it; a null or empty list gives false.
     */
    public static boolean hasAnyPermission(List<String> list) {
        Iterator<String> it;
        if (list != null && !list.isEmpty()) {
            it = list.iterator();
        } else {
            return false;
        }
        while (it.hasNext()) {
            if (isSpecialPermission(it.next())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGranted(Context context, String str) {
        return delegate.isSupported(context, str);
    }

    public static boolean isSpecialPermission(String str) {
        return PermissionCatalog.isSpecialPermission(str);
    }

    public static int checkPermission(Context context, String str) {
        // 0 and -1 follow the granted and denied values of Android's PackageManager permission
        // results.
        return isGranted(context, str) ? 0 : -1;
    }

    public static List<String> selectDenied(List<String> list, int[] iArr) {
        ArrayList arrayList = new ArrayList();
        // The array drives the loop, so list must hold at least as many entries as iArr, matched
        // by position. Example: list [A, B] with results [0, -1] gives [B] here.
        for (int i = 0; i < iArr.length; i++) {
            if (iArr[i] == -1) {
                arrayList.add(list.get(i));
            }
        }
        return arrayList;
    }

    public static List<String> selectGranted(List<String> list, int[] iArr) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < iArr.length; i++) {
            if (iArr[i] == 0) {
                arrayList.add(list.get(i));
            }
        }
        return arrayList;
    }

    public static boolean shouldShowRationale(Activity activity, String str) {
        return delegate.tryOpen(activity, str);
    }

    public static boolean shouldShowRationaleAny(Activity activity, List<String> list) {
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (shouldShowRationale(activity, it.next())) {
                return true;
            }
        }
        return false;
    }
}
