// Stand-in for the umeng share SDK (com.umeng.socialize.UMShareAPI): only the members this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Shares go to other apps through plain intents that return nothing, so there is no platform
 * result to pick up from onActivityResult and no platform session to release.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
