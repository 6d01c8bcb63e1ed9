package unnamed;

/**
 * Pay-related remote switches. Pay mode 1 shows the interstitial when a game is paused.
 */
public abstract class PayConfig {

    public static long getPayMode() {
        return RemoteConfigManager.getAdGamePauseBack();
    }
}
