// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads): only the members this app calls.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
