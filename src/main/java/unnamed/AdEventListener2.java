/*
 * Callback contract extending AdCallback with load, close, error, event, readiness and
 * leave-application notifications.
 */
package unnamed;

public interface AdEventListener2 extends AdCallback {
    void onAdClosed();

    void onAdError(String message, int code, Boolean flag);

    void onAdEvent(final String event, final int value);

    boolean isAdReady();

    void onAdLeftApplication();

    void onAdLoaded();
}
