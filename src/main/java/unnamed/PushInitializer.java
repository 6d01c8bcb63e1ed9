/*
 * Starts push registration and only logs the outcome under the PushHelper tag. Neither callback
 * returns anything to the caller or changes any state, so init gives no sign of whether
 * registration worked.
 */
package unnamed;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

/**
 * Registers the device for push messages; UMConfigure must have been initialised first
 * (UmengAnalytics.initUmeng).
 */
public abstract class PushInitializer {

    public static void init(Context context) {
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.logInfo("PushHelper", "push register ok, deviceToken=" + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtil.logError("PushHelper", "push register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
