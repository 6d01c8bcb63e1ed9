/*
 * Wraps one Google Ad Manager interstitial for a single ad unit: the constructor starts a load at
 * once, the load callback stores the ad and attaches a full-screen callback, and findIndex shows
 * the stored ad when getShowStatus allows it. After a dismissal or a failed show, the held ad is
 * cleared and a new load begins. Failed loads and failed shows add to one shared counter, and
 * automatic reloads stop once it reaches three. The point name last passed to findIndex is kept in
 * a field, and every later callback report uses it, so events are credited to the most recent
 * caller.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.Locale;

public class AdmobInterstitialAd extends AbstractDecoder{
    private static final String AD_TAG = "MyAdInter_Admob ad";

    /**
     * Status codes returned by findIndex and getShowStatus; only PCRET_CAN_SHOW leads to a show
     * call.
     */
    private static final int PCRET_CAN_SHOW = 0;
    private static final int PCRET_ERROR = 2;
    private static final int PCRET_NONE_READY = 4;

    private Activity activity;
    private int adPlacement;
    private AdCallback adListener;
    /**
     * Set on each findIndex call and read later by the full-screen callbacks and the load-failure
     * stats; empty until the first call.
     */
    private String adPointName = "";
    /**
     * Checked before a request starts; the load callbacks set it back to false.
     */
    private boolean loading;
    private long loadStartTime;
    /**
     * Stays -1 until a load fails; when no ad is held, getShowStatus maps it to a status, and -1
     * falls to the default case.
     */
    private int errorCode = -1;

    private String adUnitId;
    private AdManagerInterstitialAd interstitialAd;
    /**
     * Counts failed loads and failed shows together; no path in this class lowers it, so reloads
     * stop once it reaches maxRetries.
     */
    private int tryCount = 0;
    private final int maxRetries = 3;

    /**
     * UNLOADED lets start() begin a load; a dismissal clears the ad but leaves this at LOADED,
     * which is why the readiness checks also test the ad reference.
     */
    private int loadState = LOAD_STATE_UNLOADED;
    private static final int LOAD_STATE_UNLOADED = 0;
    private static final int LOAD_STATE_LOADING = 1;
    private static final int LOAD_STATE_LOADED = 2;


    public AdmobInterstitialAd(Activity activity, AdCallback listener, int adPlacement, String pointId) {
        LogUtil.logError(AD_TAG, " create, adPlacement=" + adPlacement);
        this.activity = activity;
        this.adListener = listener;
        this.adPlacement = adPlacement;
        this.adUnitId = pointId;
        loadState = LOAD_STATE_UNLOADED;

        // Loading begins at construction, so an ad can be ready before the first findIndex call.
        loadInterstitialAd();
    }


    @Override
    public int findIndex(String pointName) {
        adPointName = pointName;
        // When the listener already reports an ad ready, this returns NONE_READY without checking
        // or showing this ad.
        if (adListener.isAdReady()) {
            return PCRET_NONE_READY;
        }

        //check can show Ads
        int ret = getShowStatus(adPointName);
        LogUtil.logError(AD_TAG, " tryShowAd, AdPointName=" + adPointName + ", canShow=" + ret);

        // The other statuses go back to the caller with no show attempt.
        if (ret == PCRET_CAN_SHOW) {
            interstitialAd.show(activity);
        }
        return ret;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isReady() {
        LogUtil.logError(AD_TAG, " ("+adPlacement+") bloaded=" + (loadState == LOAD_STATE_LOADED));
        // Needs both a held ad and LOADED state; after a dismissal the state is still LOADED but
        // the ad is null, so this returns false.
        return (interstitialAd != null) && (loadState == LOAD_STATE_LOADED);
    }

    private void loadInterstitialAd() {
        // A request starts only when the loading flag is false and no ad is held; with an ad held
        // this does nothing.
        if (!loading && interstitialAd == null) {
            loadStartTime = System.currentTimeMillis();
            loadState = LOAD_STATE_LOADING;
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            AdManagerInterstitialAd.load(activity,adUnitId, adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd ad) {
                            interstitialAd = ad;
                            LogUtil.logError(AD_TAG, " onAdLoaded(): loadtime=" + (System.currentTimeMillis() - loadStartTime));
                            LogUtil.logError(AD_TAG, "mInterstitialAd hashCode=" + interstitialAd.hashCode());
                            Ps2Tracker.saveKeyValue(activity, "AdRawData", "AdMob_InterAd_onAdLoaded");
                            loading = false;
                            loadState = LOAD_STATE_LOADED;
                            Log.i(AD_TAG, "onAdLoaded");

                            // The callback is attached to each newly loaded ad, so every load
                            // brings its own dismissal and failure handling.
                            interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            Log.d("TAG", "The ad was dismissed.");
                                            interstitialAd = null;
                                            LogUtil.logDebug(AD_TAG,"The ad was dismissed.");
                                            // Reports the close with true and then reloads at
                                            // once; this path does not touch tryCount, so
                                            // dismissals never use up retries.
                                            adListener.onAdError(adPointName, 1, true);
                                            loadInterstitialAd();

                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            Log.d("TAG", "The ad failed to show.");
                                            interstitialAd = null;
                                            LogUtil.logDebug(AD_TAG,"The ad failed to show.");
                                            // Reported as a close with false: nothing was shown.
                                            adListener.onAdError(adPointName, 1, false);
                                            // Example: with tryCount already 2, this raises it to
                                            // 3, which is not below maxRetries, so no reload
                                            // follows.
                                            tryCount++;
                                            if(tryCount < maxRetries) {
                                                loadInterstitialAd();
                                            }
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            LogUtil.logDebug(AD_TAG,"The ad was shown.");
                                            LogUtil.logError(AD_TAG, "onAdOpened()");
                                            Ps2Tracker.saveKeyValue(activity, "AD_Show_Admob", "AdMob_InterAd_show");
                                            Ps2Tracker.saveKeyValue(activity, "AdRawData", "AdMob_InterAd_onAdOpened");
                                            adListener.onAdEvent(adPointName, 1);
                                        }
                                    });


                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            loading = false;

                            StatsUtils.recordStatsFields(adPointName, "admob_inter", "0", loadAdError.toString());

                            LogUtil.logVerbose(AD_TAG, "onAdFailedToLoad(): errorCode=" + String.format(Locale.US,
                                    "domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(),
                                    loadAdError.getMessage()) + ", try count=" + tryCount);
                            Ps2Tracker.saveKeyValue(activity, "AD_NoFill", String.format("AdMob_InterAd_onAdFailedToLoad_%d",loadAdError.getCode()));

                            interstitialAd = null;
                            // Kept for getShowStatus, which turns it into a show status while no
                            // ad is held.
                            errorCode = loadAdError.getCode();
                            loadState = LOAD_STATE_UNLOADED;
                            // Example: starting from 0, the first two failures raise it to 1 and 2
                            // with a retry each time; the third makes it 3 and loading stops,
                            // leaving start() to begin again since the state is now UNLOADED.
                            tryCount += 1;
                            if (tryCount < maxRetries) {
                                loadInterstitialAd();
                            }
                        }
                    });
        }
    }

    private int getShowStatus(String placementName) {
        // A held ad counts as showable in any state other than UNLOADED.
        if (interstitialAd != null && loadState != LOAD_STATE_UNLOADED) {
            Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowOK",placementName));
            return PCRET_CAN_SHOW;
        } else {
            // Only a network error gives PCRET_ERROR; every other code gives PCRET_NONE_READY.
            // Example: with errorCode still -1 and placement X, the default case records
            // X_ShowFail_OtherError-1.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_NO_FILL:
                    Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowFail_NoFill",placementName));
                    LogUtil.logError(AD_TAG, String.format("%s_ShowFail_NoFill",placementName));
                    return PCRET_NONE_READY;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowFail_NetworkError",placementName));
                    LogUtil.logError(AD_TAG, String.format("%s_ShowFail_NetworkError",placementName));
                    return PCRET_ERROR;
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowFail_InternalError",placementName));
                    LogUtil.logError(AD_TAG, String.format("%s_ShowFail_InternalError",placementName));
                    return PCRET_NONE_READY;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowFail_InvalidRequest",placementName));
                    LogUtil.logError(AD_TAG, String.format("%s_ShowFail_InvalidRequest",placementName));
                    return PCRET_NONE_READY;
                default:
                    Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowFail_OtherError%d",placementName, errorCode));
                    LogUtil.logError(AD_TAG, String.format("%s_ShowFail_OtherError%d",placementName, errorCode));
                    return PCRET_NONE_READY;
            }
        }
    }

    @Override
    public void start() {
        // Loads only from UNLOADED, that is before any load result or after a failed load; LOADING
        // or LOADED just logs.
        if (loadState == LOAD_STATE_UNLOADED) {
            loadInterstitialAd();
            LogUtil.logError(AD_TAG, "load(): start loading");
        } else
            LogUtil.logError(AD_TAG, "load(): do nothing, already start loading");
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }
}
