/*
 * Handles the special all-files-access permission (MANAGE_EXTERNAL_STORAGE) apart from ordinary
 * runtime permissions, and passes every other permission to the base helper. Its grant state comes
 * from Environment.isExternalStorageManager. It is requested through a settings screen, and no
 * rationale is ever shown for it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

public class AllFilesPermission extends BasePermissionHelper {

    /**
     * 检查是否拥有访问所有文件的权限
     * @return true表示已授权，false表示未授权
     */
    public static boolean hasAllFilesAccess() {
        // Environment.isExternalStorageManager() 是专门用于检查此权限的方法
        return Environment.isExternalStorageManager();
    }

    /**
     * 构建一个用于请求“访问所有文件”权限的Intent
     * 该方法会尝试多种方式来确保能跳转到正确的设置页面
     * @param context 用于检查Intent是否能被处理的上下文
     * @return 一个配置好的Intent，用于启动权限请求界面
     */
    public static Intent buildAllFilesAccessIntent(Context context) {
        // 首选：直接跳转到“所有文件访问权限”的特定设置页
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The package Uri makes the per-app page open on this app's own entry.
        intent.setData(PermissionUtils.getPackageUri(context));

        // 如果首选Intent无法被设备处理，则回退到更通用的设置页
        if (!PermissionUtils.canResolve(context, intent)) {
            // This fallback carries no package data, so it opens the general list of apps instead
            // of this app's page.
            intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        }

        // 如果上述两种都无法处理，最终回退到应用的详细设置页
        if (!PermissionUtils.canResolve(context, intent)) {
            // The second check tests the fallback only when the first intent failed; otherwise it
            // re-tests the same resolvable intent and changes nothing. The app details intent is
            // returned without a resolve check of its own.
            intent = SettingsIntentFactory.createAppSettingsIntent(context);
        }
        return intent;
    }

    /**
     * Any permission not matched here goes to the base helper, in all three overrides.
     */
    @Override
    public boolean shouldShowRationale(Activity activity, String permission) {
        // “所有文件访问权限”是特殊权限，不显示解释说明
        if (PermissionUtils.isSamePermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            return false;
        }
        // 对于其他权限，沿用默认的判断逻辑
        return super.shouldShowRationale(activity, permission);
    }

    @Override
    public Intent getRequestIntent(Context context, String permission) {
        // 针对“所有文件访问权限”，使用我们专门构建的Intent
        if (PermissionUtils.isSamePermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            return buildAllFilesAccessIntent(context);
        }
        // 对于其他权限，沿用默认的Intent获取逻辑
        return super.getRequestIntent(context, permission);
    }

    @Override
    public boolean isGranted(Context context, String permission) {
        // 针对“所有文件访问权限”，使用其专门的检查方法
        if (PermissionUtils.isSamePermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            return hasAllFilesAccess();
        }
        // 对于其他权限，沿用默认的检查逻辑
        return super.isGranted(context, permission);
    }
}
