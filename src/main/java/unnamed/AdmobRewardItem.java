/*
 * Holds at most one loaded Ad Manager rewarded ad and shows it on request. loadRewardedAd runs in
 * the constructor, on start, and after every dismissal or failure to show. Each successful load
 * resets the retry count and the error code and attaches the full-screen callback. findIndex shows
 * the ad and records which point asked for it. The reward callback sets rewarded and sends
 * onAdEvent with style 3; on close, rewarded goes out through onAdError and is then reset. Load
 * and show results are logged to StatsUtils and Ps2Tracker.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * One Ad Manager rewarded video ("admob_reward" in the ad matrix). Loading starts in the
 * constructor and again after each dismissal. A close is reported like QqRewardAd's: onAdClosed,
 * then onAdError(point, 2, rewarded).
 */
public class AdmobRewardItem extends AbstractDecoder {
    private static final String AD_TAG = "MyAdReward_Admob ad";

    public Activity activity;
    public AdCallback listener;
    public int adPlacement;
    public String adUnitId;
    /**
     * findIndex sets this, and the reward, close and load-failure callbacks read it, so they
     * report the last point that asked.
     */
    public String adPointName = "";
    public RewardedAd rewardedAd;
    public boolean loading = false;
    public boolean rewarded = false;
    /**
     * Stays -1 until a load fails, then holds that ad error code. It appears in the show-failure
     * tracker key until the next successful load.
     */
    public int errorCode = -1;
    public int tryCount = 0;
    /**
     * tryCount counts failures in a row: after the first and second failures a reload starts, and
     * after the third it stops.
     */
    public final int maxRetries = 3;

    public AdmobRewardItem(Activity activity, AdCallback listener, int adPlacement, String adUnitId) {
        LogUtil.logError(AD_TAG, " create, adPlacement=" + adPlacement);
        this.activity = activity;
        this.listener = listener;
        this.adPlacement = adPlacement;
        this.adUnitId = adUnitId;
        loadRewardedAd();
    }

    /**
     * Returns 0 after showing the loaded ad, or 4 when the listener already has an ad or nothing is
     * loaded.
     */
    @Override
    public int findIndex(String pointName) {
        // Stored first so that the early returns still leave the point set for later callbacks.
        adPointName = pointName;
        // Here isAdReady true means no ad is needed, so nothing is shown and 4 is returned.
        if (listener.isAdReady()) {
            return 4;
        }
        if (rewardedAd == null) {
            // The %d is errorCode, which is still -1 when no load has failed yet, for example
            // while a load is pending.
            Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowFail_OtherError%d", pointName, errorCode));
            return 4;
        }
        Ps2Tracker.saveKeyValue(activity, "AdShow", String.format("%s_ShowOK", pointName));
        rewardedAd.show(activity, rewardItem -> {
            LogUtil.logError(AD_TAG, " onUserEarnedReward: " + rewardItem.getAmount() + " " + rewardItem.getType());
            StatsUtils.recordStatsFields(adPointName, "admob_reward", "2", "");
            // Only the earned-reward callback sets this, so closing before the reward reports
            // false.
            rewarded = true;
            listener.onAdEvent(adPointName, 3);
        });
        return 0;
    }

    @Override
    public boolean isReady() {
        LogUtil.logError(AD_TAG, " (" + adPlacement + ") bloaded=" + (rewardedAd != null));
        return rewardedAd != null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void start() {
        loadRewardedAd();
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    /**
     * Asks for one ad while none is held or pending; failed loads retry until maxRetries.
     */
    private void loadRewardedAd() {
        // Blocks parallel loads and keeps an unshown ad from being replaced; start() calls made
        // while a load is pending are ignored.
        if (loading || rewardedAd != null) {
            return;
        }
        loading = true;
        RewardedAd.load(activity, adUnitId, new AdManagerAdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loading = false;
                errorCode = -1;
                tryCount = 0;
                rewardedAd = ad;
                Ps2Tracker.saveKeyValue(activity, "AdRawData", "AdMob_RewardAd_onAdLoaded");
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared before reloading; otherwise the guard in loadRewardedAd would
                        // return at once.
                        rewardedAd = null;
                        listener.onAdClosed();
                        listener.onAdError(adPointName, 2, rewarded);
                        rewarded = false;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        LogUtil.logDebug(AD_TAG, "The ad failed to show: " + adError.getMessage());
                        rewardedAd = null;
                        listener.onAdClosed();
                        listener.onAdError(adPointName, 2, rewarded);
                        rewarded = false;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Ps2Tracker.saveKeyValue(activity, "AD_Show_Admob", "AdMob_RewardAd_show");
                    }
                });
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                errorCode = loadAdError.getCode();
                StatsUtils.recordStatsFields(adPointName, "admob_reward", "0", loadAdError.toString());
                LogUtil.logVerbose(AD_TAG, "onAdFailedToLoad(): " + loadAdError + ", try count=" + tryCount);
                Ps2Tracker.saveKeyValue(activity, "AD_NoFill", String.format("AdMob_RewardAd_onAdFailedToLoad_%d", errorCode));
                // tryCount resets only on a successful load. After three failures, each later
                // start() gets one attempt, fails to 4 or more, and does not retry.
                tryCount++;
                if (tryCount < maxRetries) {
                    loadRewardedAd();
                }
            }
        });
    }
}
