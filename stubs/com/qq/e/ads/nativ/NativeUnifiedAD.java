// Stand-in for the Tencent GDT ad SDK (com.qq.e.ads.nativ.NativeUnifiedAD): only the members this app calls; always answers "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * No ad server is reachable: each load ends in onNoAD on the main thread.
 */
public class NativeUnifiedAD {
    private static final int NO_AD = 5004;

    private final String posId;
    private final NativeADUnifiedListener listener;
    private int minVideoDuration;
    private int maxVideoDuration;
    private String vastClassName;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Video length bounds in seconds for the ads requested. */
    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setVastClassName(String className) {
        this.vastClassName = className;
    }

    public void loadData(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("count must be at least 1");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(NO_AD, "No ad to show for position " + posId));
            }
        });
    }
}
