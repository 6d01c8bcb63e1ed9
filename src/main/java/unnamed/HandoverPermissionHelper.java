/*
 * Handles the handover permission specially, checking its grant and rationale state through
 * PermissionUtil, and leaves every other permission to the inherited PermissionHelper rules.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 负责处理 android.permission.ACCEPT_HANDOVER 这个权限，缺省情况用继承的PermissionHelper
 */
public class HandoverPermissionHelper extends PermissionHelper {

    @Override
    public boolean isPermissionDenied(Activity context, String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.ACCEPT_HANDOVER")) {
            // Denied here means not granted and no rationale to show, so a permission that can
            // still be requested with a rationale is not counted as denied.
            return !PermissionUtil.isGranted(context, permission) && !PermissionUtil.shouldShowRationale(
                    context, permission);
        }
        return super.isPermissionDenied(context, permission);
    }

    /**
     * 是否被授予权限
     */
    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        if (PermissionUtils.isSamePermission(permission, "android.permission.ACCEPT_HANDOVER")) {
            return PermissionUtil.isGranted(context, permission);
        } else {
            return super.isPermissionGranted(context, permission);
        }
    }
}
