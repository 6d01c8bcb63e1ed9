package unnamed;

import android.app.Activity;

import com.hjq.permissions.PermissionFragment;

import java.util.List;

/**
 * Default hooks around a permission request. The result hooks do nothing without a callback, and
 * they report list2 rather than the requested list.
 */
public interface PermissionRequestHandler {
    default void requestPermissions(Activity activity, List list, PermissionCallback permissionCallback) {
        PermissionFragment.OooO0OO(activity, list, this, permissionCallback);
    }

    default void handleDenied(Activity activity, List list, List list2, boolean z, PermissionCallback permissionCallback) {
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onDenied(list2, z);
    }

    default void onPermissionRequestEnd(Activity activity, List list, boolean z, PermissionCallback permissionCallback) {
    }

    default void handleGranted(Activity activity, List list, List list2, boolean z, PermissionCallback permissionCallback) {
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onGranted(list2, z);
    }
}
