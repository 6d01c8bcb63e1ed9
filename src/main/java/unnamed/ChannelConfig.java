package unnamed;

import android.content.Context;

/**
 * Channel rules of the start screen (consent, permissions, login), on top of the build flags of
 * AppConfig.
 */
public abstract class ChannelConfig extends AppConfig {

    public static String getChannelName() {
        return getBrand();
    }

    /**
     * Tag stored as "preInstalled" with the version, so a changed channel resets the step ads.
     */
    public static String getBuildTag() {
        return getBrand();
    }

    /**
     * Handed out directly, not through a store.
     */
    public static boolean isDirectBuild() {
        return !isStoreListed();
    }

    public static boolean isStoreBuild() {
        return isStoreListed();
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return getPrivacyUrl(context);
    }

    /**
     * The consent dialog is shown before anything else on the domestic channel.
     */
    public static boolean showsPrivacyDialog() {
        return isPrimaryChannel();
    }

    /**
     * The agreement box starts unticked while consent is still missing.
     */
    public static boolean requiresManualAgreement() {
        return isPrimaryChannel();
    }

    /**
     * Stores that let the user postpone the permissions.
     */
    public static boolean allowsAuthorizeLater() {
        return isStoreListed();
    }

    public static boolean usesNegativeLaterButton() {
        return false;
    }

    public static boolean hidesBranding() {
        return false;
    }

    /**
     * An earlier agreement (WarnLeve29) lets the start skip the permission dialog.
     */
    public static boolean remembersPermissionChoice() {
        return true;
    }

    /**
     * Storage and phone-state must both be granted before the config fetch.
     */
    public static boolean ignoresPermissionResult() {
        return false;
    }

    /**
     * Offline starts need a paid account only in the pro edition.
     */
    public static boolean requiresLogin() {
        return isSpecialBuild();
    }

    public static boolean isLoginOptional() {
        return !requiresLogin();
    }

    /**
     * A failed fetch with an expired config asks for the network instead of going on.
     */
    public static boolean checksNetworkOnFail() {
        return isOnlineBuild();
    }

    /**
     * A fresh config was fetched: values read from it are taken anew.
     */
    public static void applyRemoteConfig(Context context) {
        RemoteConfigManager.reload();
    }
}
