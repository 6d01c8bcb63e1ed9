package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Settings pages where the user grants special permissions: the system pages and the vendors' own
 * permission managers. The vendor pages exist only on those devices; callers fall back to
 * getAppSettingsIntent.
 */
public abstract class PermissionIntents {

    /**
     * This app's details page in the system settings.
     */
    public static Intent getAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(PermissionUtils.getPackageUri(context));
        return intent;
    }

    public static Intent getDefaultSettingsIntent(Context context) {
        return getAppSettingsIntent(context);
    }

    /**
     * The system page for drawing over other apps, for this app.
     */
    public static Intent getPrimaryOverlayIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(PermissionUtils.getOverlaySettingsUri(context));
        return intent;
    }

    /**
     * The vendor permission editor for this app (MIUI).
     */
    public static Intent getOemSettingsIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }

    /**
     * Overlay page of MIUI.
     */
    public static Intent getOemOverlayIntentA(Context context) {
        return getOemSettingsIntent(context);
    }

    /**
     * Overlay page of Huawei EMUI.
     */
    public static Intent getOemOverlayIntentB(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        return intent;
    }

    /**
     * Overlay page of OPPO ColorOS.
     */
    public static Intent getOemOverlayIntentC(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
        return intent;
    }

    /**
     * Overlay page of vivo.
     */
    public static Intent getOemOverlayIntentD(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager"));
        return intent;
    }

    /**
     * Security page of Meizu Flyme for this app.
     */
    public static Intent getOemOverlayIntentE(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        return intent;
    }
}
