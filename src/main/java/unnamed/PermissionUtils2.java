/*
 * Decides whether the app can see installed apps under an extra permission that some ROMs add, and
 * whether to ask the user for it. `shouldRequestInstalledApps` and `hasInstalledAppsPermission`
 * walk the same chain of checks in the same order. First comes the
 * `AndroidVersions.hasStorageAccess` gate, then a runtime permission when the platform marks it
 * dangerous, then an OEM app op on ROMs that support one. Every other path means nothing to
 * request and the permission counts as held. `getInstalledAppsSettingsIntent` picks the screen to
 * send the user to, falling back to the default settings screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.provider.Settings;

/**
 * Checks and settings intents for the OEM GET_INSTALLED_APPS permission.
 */
public abstract class PermissionUtils2 {

  public static final String GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";
  public static final String AppOpsManager_OP_GET_INSTALLED_APPS = "OP_GET_INSTALLED_APPS";
  /**
   * Numeric op code passed to `PermissionHelper.checkAppOp` together with the op name.
   */
  public static final int AppOpsManager_OP_GET_INSTALLED_APPS_VALUE = 10022;

  /**
   * Returns true only when the permission is missing and asking can still succeed. It mirrors
   * `hasInstalledAppsPermission` branch for branch, so both agree on which mechanism applies.
   */
  public static boolean shouldRequestInstalledApps(Activity caller) {
    if (!AndroidVersions.hasStorageAccess()) {
      return false;
    } else if (AndroidVersions.supportsInlineMedia() &&  isRuntimeInstalledAppsPermission(caller)) {
      // Runtime permission: request only if it is neither granted nor permanently denied.
      return !PermissionHelper.isGranted(caller, GET_INSTALLED_APPS)
          && !PermissionHelper.isPermanentlyDenied(caller, GET_INSTALLED_APPS);
    } else if (RomUtils.isOemRom() &&  hasAppOpsField()) {
      // An OEM ROM without app-op support has nothing the app can request.
      if (!RomUtils.isOemRomWithAppOp()) {
        return false;
      } else {
        // On the app-op path, request only when the op check currently fails.
        return !hasInstalledAppsPermission(caller);
      }
    } else {
      return false;
    }
  }

  /**
   * 返回 com.android.permission.GET_INSTALLED_APPS 是否通过.
   */
  public static boolean hasInstalledAppsPermission(Context context) {
    // Below the storage-access gate the permission is treated as already held.
    if (!AndroidVersions.hasStorageAccess()) {
      return true;
    } else if (AndroidVersions.supportsInlineMedia() &&  isRuntimeInstalledAppsPermission(context)) {
      return PermissionHelper.isGranted(context, GET_INSTALLED_APPS);
    } else if (RomUtils.isOemRom() && hasAppOpsField()) {
      if (!RomUtils.isOemRomWithAppOp()) {
        return true;
      } else {
        // Checked through the OEM app op
        return PermissionHelper.checkAppOp(context, AppOpsManager_OP_GET_INSTALLED_APPS, AppOpsManager_OP_GET_INSTALLED_APPS_VALUE);
      }
    } else {
      return true;
    }
  }

  /**
   * Looks up AppOpsManager.OP_GET_INSTALLED_APPS by reflection; the result is true either way.
   */
  public static boolean hasAppOpsField() {
    if (!AndroidVersions.hasStorageAccess()) {
      return true;
    } else {
      try {
        Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
        appOpsClass.getDeclaredField(AppOpsManager_OP_GET_INSTALLED_APPS);
        return true;
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      }
    }
    // Reached after either lookup exception, which is printed and otherwise ignored.
    return true;
  }

  /**
   * Treats the permission as runtime when PackageManager reports it as dangerous. From P on this
   * uses `getProtection()`; earlier it masks `protectionLevel` with `PROTECTION_MASK_BASE` so that
   * flag bits combined with dangerous still compare equal. An undeclared permission falls through
   * to the secure setting; a declared non-dangerous one returns false at once.
   */
  public static boolean isRuntimeInstalledAppsPermission(Context context) {
    try {
      PermissionInfo permInfo = context.getPackageManager().getPermissionInfo(
          GET_INSTALLED_APPS, 0);
      if (permInfo != null) {
        if (AndroidVersions.isAtLeastP()) {
          return permInfo.getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } else {
          return (permInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
              == PermissionInfo.PROTECTION_DANGEROUS;
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Falls back to the OEM setting when the permission info is unavailable
    try {
      // The setting must be exactly 1; a missing setting ends in false.
      return Settings.Secure.getInt(context.getContentResolver(), "oem_installed_apps_runtime_permission_enable") == 1;
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Non-OEM ROMs get the default intent directly. On OEM ROMs without app ops, `intent` stays null
   * and only the fallback given to `IntentUtils.withFallback` is available.
   */
  public static Intent getInstalledAppsSettingsIntent(Context context) {
    if (!RomUtils.isOemRom()) {
      return PermissionIntents.getDefaultSettingsIntent(context);
    }

    Intent intent = null;
    if (RomUtils.isOemRomWithAppOp()) {
      intent = PermissionIntents.getOemSettingsIntent(context);
    }
    Intent fallbackIntent = PermissionIntents.getDefaultSettingsIntent(context);

    return IntentUtils.withFallback(intent, fallbackIntent);
  }
}
