/*
 * Chooses the Intent that takes the user to a screen for granting permission to draw over other
 * apps, and checks whether that permission is already held. Both methods branch first on
 * AndroidVersions. Newer systems use the platform Settings API. Older ones pick a ROM-specific
 * intent from PermissionIntents by testing the RomUtils flags in a fixed order. On most paths the
 * app-settings intent is either merged in or used as the fallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public abstract class OverlayPermission {

    public static Intent getOverlayPermissionIntent(Context ctx) {
        if (AndroidVersions.supportsInlineMedia()) {
            if (AndroidVersions.isAtLeastR() &&
                    RomUtils.isRomB() &&
                    RomUtils.isRomC()) {
                // On R or later, when ROM flags B and C are both set, the platform overlay screen
                // is skipped and the ROM intent is combined with the app-settings intent instead.
                return IntentMerger.merge(PermissionIntents.getPrimaryOverlayIntent(ctx), PermissionIntents.getAppSettingsIntent(ctx));
            }
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            i.setData(PermissionUtils.getOverlaySettingsUri(ctx));
            // If no activity resolves the overlay action, the plain app-settings screen is
            // returned.
            return PermissionUtils.canResolveIntent(ctx, i) ? i : PermissionIntents.getAppSettingsIntent(ctx);
        } else {
            if (RomUtils.isRomA()) {
                return IntentMerger.merge(PermissionIntents.getOemOverlayIntentA(ctx), PermissionIntents.getAppSettingsIntent(ctx));
            } else if (RomUtils.isRomB()) {
                // Within ROM B, an OEM intent is built only when C is also set; otherwise null is
                // passed to merge.
                Intent l = RomUtils.isRomC()
                        ? PermissionIntents.getOemOverlayIntentB(ctx) : null;
                return IntentMerger.merge(l, PermissionIntents.getAppSettingsIntent(ctx));
            } else if (RomUtils.isRomD()) {
                return IntentMerger.merge(PermissionIntents.getOemOverlayIntentC(ctx), PermissionIntents.getAppSettingsIntent(ctx));
            } else if (RomUtils.isRomE()) {
                return IntentMerger.merge(PermissionIntents.getOemOverlayIntentD(ctx), PermissionIntents.getAppSettingsIntent(ctx));
            } else if (RomUtils.isRomF()) {
                return IntentMerger.merge(PermissionIntents.getOemOverlayIntentE(ctx), PermissionIntents.getAppSettingsIntent(ctx));
            } else {
                return PermissionIntents.getAppSettingsIntent(ctx);
            }
        }
    }

    public static boolean hasOverlayPermission(Context ctx) {
        if (AndroidVersions.supportsInlineMedia()) {
            return Settings.canDrawOverlays(ctx);
        } else if (AndroidVersions.hasStorageAccess()) {
            // Between the two version levels, the permission is read as an app-op, by name and
            // number; on older versions the method returns true without checking.
            return PermissionUtils.checkAppOp(ctx, "OP_SYSTEM_ALERT_WINDOW", 24);
        } else {
            return true;
        }
    }
}
