package unnamed;

/**
 * Edition questions asked by the licence screen, answered from AppConfig.
 */
public abstract class AppFlavor {

    /**
     * The free edition updates through its own updater and shows the free texts.
     */
    public static boolean isFreeEdition() {
        return "free".equals(AppConfig.EDITION);
    }

    public static boolean isLiteEdition() {
        return AppConfig.isLiteBuild();
    }

    /**
     * Editions that depend on Play services and the Play store.
     */
    public static boolean isGooglePlayEdition() {
        return AppConfig.isDemoBuild() || AppConfig.isAlternateChannel();
    }

    /**
     * The no-network dialog names the version to update to.
     */
    public static boolean hasNoNetworkTips() {
        return isFreeEdition();
    }

    /**
     * The no-network dialog explains offline play of the pro edition.
     */
    public static boolean hasOfflineHints() {
        return AppConfig.isSpecialBuild();
    }
}
