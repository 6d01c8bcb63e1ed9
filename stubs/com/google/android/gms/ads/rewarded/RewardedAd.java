// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads): only the members this app calls; no ad is ever served.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/**
 * No ad server is reachable, so every load fails with "no fill", reported on the main thread.
 */
public abstract class RewardedAd {
    private static final String DOMAIN = "com.google.android.gms.ads";

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            final RewardedAdLoadCallback callback) {
        if (context == null || adUnitId == null || request == null || callback == null) {
            throw new IllegalArgumentException("context, adUnitId, request and callback must not be null");
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", DOMAIN)));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
