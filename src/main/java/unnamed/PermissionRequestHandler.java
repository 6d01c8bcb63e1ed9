package unnamed;

import android.app.Activity;

import com.hjq.permissions.PermissionFragment;

import java.util.List;

/**
 * Default hooks around a permission request. The result hooks do nothing without a callback, and
 * they report the granted or denied list rather than the requested list.
 */
public interface PermissionRequestHandler {
    default void requestPermissions(Activity activity, List permissions, PermissionCallback permissionCallback) {
        PermissionFragment.OooO0OO(activity, permissions, this, permissionCallback);
    }

    default void handleDenied(Activity activity, List permissions, List denied, boolean never, PermissionCallback permissionCallback) {
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onDenied(denied, never);
    }

    default void onPermissionRequestEnd(Activity activity, List permissions, boolean z, PermissionCallback permissionCallback) {
    }

    default void handleGranted(Activity activity, List permissions, List granted, boolean all, PermissionCallback permissionCallback) {
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onGranted(granted, all);
    }
}
