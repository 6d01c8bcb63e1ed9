// Stand-in for com.blankj.utilcode.util.ThreadUtils (AndroidUtilCode, obfuscated name OooO0o as the app calls it): only what this app calls.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

public final class OooO0o {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OooO0o() {
    }

    /**
     * runOnUiThread: runs at once when already on the main thread, otherwise posts to it.
     */
    public static void OooOO0O(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
