// Stand-in for the Tencent GDT ad SDK (com.qq.e.comm.managers.GDTAdSdk): only the members this app calls; it contacts no server.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile Context appContext;
    private static volatile String appId;

    private GDTAdSdk() {
    }

    /** Records the app id; the SDK is not started until start() is called. */
    public static void initWithoutStart(Context context, String id) {
        appContext = context != null ? context.getApplicationContext() : null;
        appId = id;
    }

    /** Reports on the main thread: success once initWithoutStart gave a context and an app id. */
    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (appContext == null || TextUtils.isEmpty(appId)) {
                listener.onStartFailed(new IllegalStateException("GDTAdSdk.initWithoutStart was not called with an app id"));
            } else {
                listener.onStartSuccess();
            }
        });
    }
}
