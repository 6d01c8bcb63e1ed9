package unnamed;

/**
 * Events of one ad box, from its ad entries and from the ad screens' results. adPointName names
 * the place the ad was asked for (e.g. "onSplash", "onStep1").
 */
public interface AdCallback {
    void onAdLoaded();

    /**
     * The ad closed or failed to show. show is true when it was shown to the end (a boxed
     * Boolean, as the callers pass it).
     */
    void onAdError(String adPointName, int adShowStyle, Boolean show);

    void onAdClosed();

    /**
     * The ad at adPointName was shown.
     */
    void onAdEvent(String adPointName, int adShowStyle);

    void onAdLeftApplication();

    /**
     * True when no ad is needed now (the user is ad-free).
     */
    boolean isAdReady();
}
