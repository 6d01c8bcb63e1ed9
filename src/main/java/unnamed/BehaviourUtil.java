/*
 * Holds static time checks, measured in whole seconds: the age of the build and a per-key throttle
 * saved in the app's SharedPreferences.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dalsabex.damonps2.utils.MyApp;

public abstract class BehaviourUtil {

    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * 距离buildTime是否在两周内
     * @return boolean
     */
    public static boolean isInstalledWithinTwoWeeks() {
        long buildTimeSeconds = AppUtils2.getBuildTimeSeconds();
        long currentSeconds = System.currentTimeMillis() / 1000;
        long diffSeconds = currentSeconds - buildTimeSeconds;
        LogUtil.logWarning("BehaviourUtil", "-------------- timeDiff = " + diffSeconds);
        // The limit is 1,209,600 seconds (14 days); a build time later than now gives a negative
        // difference and so returns true.
        return diffSeconds < 2 * 7 * 24 * 60 * 60;
    }

    public static final boolean isThrottled(final String throttleKey) {
        final SharedPreferences prefsNode = MyApp.getPrefs();
        final long lastTime = prefsNode.getLong(throttleKey, 0L);
        final long nowTime = System.currentTimeMillis() / 1000;
        // The limit is 14,400 s (4 h); a key never stored reads 0, so the first call passes.
        if (nowTime - lastTime > 60 * 60 * 4) {
            // Recording the time here makes the next four hours return true; commit writes
            // synchronously.
            prefsNode.edit().putLong(throttleKey, System.currentTimeMillis() / 1000).commit();
            return false;
        }
        return true;
    }

}
