/*
 * Turns a rom path into a two-element String array. It calls the native getprs from the prs
 * library and splits the result at '@'. Each array is cached in prsCache under its path, so a
 * later call with the same path skips the native call.
 */
package com.dalsabex.damonps2;

import android.content.Context;

import unnamed.ArchiveStore;
import unnamed.LogUtil;

public abstract class PrsExt {
    private static native String getprs(Context ctx, String romPath);

    // Cache of rom path to the parts returned by getprs
    public static ArchiveStore prsCache;

    static {
        System.loadLibrary("prs");
        prsCache = new ArchiveStore(255);
    }

    public static String[] getPrsParts(Context ctx, String romPath) {
        LogUtil.logError("libprs", "getprs: romPath=" + romPath + "PrsExtMaps.size:" + prsCache.size());
        if (prsCache.containsKey(romPath)) {
            return (String[]) prsCache.get(romPath);
        } else {
            String a = getprs(ctx, romPath);
            LogUtil.logError("libprs", "getprs: a=" + a + ", romPath=" + romPath);
            // The native result holds two parts separated by '@'
            String[] split = a.split("@");
            // An empty result, or a split into any number of pieces other than two, yields {"",
            // ""}; "a@b" gives {"a", "b"}, while "a@b@c" and "a@" (split drops the trailing empty
            // piece) give the fallback, which is cached as well.
            String[] strings = a.isEmpty() || split.length != 2 ? new String[]{"", ""} : new String[]{split[0], split[1]};
            prsCache.put(romPath, strings);
            return strings;
        }
    }
}
