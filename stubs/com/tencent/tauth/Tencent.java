// Stand-in for com.tencent.tauth.Tencent (QQ open SDK): only what this app calls.
package com.tencent.tauth;

public class Tencent {
    private static volatile boolean permissionGranted;

    private Tencent() {
    }

    /**
     * Records whether the user agreed to the privacy terms, which the QQ SDK needs before use.
     */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
