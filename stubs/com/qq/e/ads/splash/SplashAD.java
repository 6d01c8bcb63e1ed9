// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.splash.SplashAD): only the members this app calls; always answers "no ad".
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;

/**
 * No ad server is reachable: showing fetches nothing and the listener's onNoAD is called on the
 * main thread after the fetch delay. The container is left untouched.
 */
public class SplashAD {
    /** GDT's "no ad for this request" code. */
    private static final int NO_AD = 5004;

    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private ADRewardListener rewardListener;
    private boolean requested;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void showFullScreenAd(ViewGroup container) {
        if (requested) {
            return;
        }
        requested = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(NO_AD, "No ad to show for position " + posId));
            }
        }, Math.max(0, fetchDelay));
    }

    public void setRewardListener(ADRewardListener listener) {
        this.rewardListener = listener;
    }

    /** No ad was loaded, so there is no price level. */
    public String getECPMLevel() {
        return null;
    }
}
