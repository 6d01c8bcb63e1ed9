package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Start-up bookkeeping of the emulator screen: records the start event with the device id.
 */
public abstract class EmuInitHelper {
    public static void init(Context context, String event, String deviceId, Activity activity) {
        LogUtil.logError("xxx7", event + ": " + activity.getClass().getSimpleName() + ", deviceId=" + deviceId);
        Ps2Tracker.saveKeyValue(context, event, deviceId);
    }
}
