// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): only the members this app calls; always answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * No ad server is reachable: each load ends in onNoAD on the main thread, and show() does
 * nothing because nothing was received. A destroyed ad reports nothing.
 */
public class UnifiedInterstitialAD {
    private static final int NO_AD = 5004;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VideoOption videoOption;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void loadAD() {
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onNoAD(new AdError(NO_AD, "No ad to show for position " + posId));
            }
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }
}
