package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalsabex.damonps2.utils.MyApp;

/**
 * Plain reads and writes of the app's default shared preferences for the tool values, the save
 * state folder choice and the device info handed to the emulator. Values that earlier builds kept
 * inside the native library are not part of the sources, so a key never stored gives its default.
 */
public abstract class PrefReader {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * @param extra unused by the plain read, kept for the callers' form
     */
    public static String getString(Context context, String key, String defaultValue, Object extra) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * Save states go to "sstates64" unless the stored choice says otherwise.
     */
    public static boolean isSstates64Enabled(Context context) {
        return getPrefs(context).getBoolean("sstates64", true);
    }

    /**
     * No stored state unlocks pro: always false.
     */
    public static boolean isProFromPrefs(Context context) {
        return false;
    }

    /**
     * Keeps the device info the emulator is started with.
     */
    public static void init(Context context, String deviceInfo) {
        getPrefs(context).edit().putString("deviceInfo", deviceInfo).apply();
    }

    /**
     * Replaces the kept device info, e.g. with a trailing "|0" before a restart.
     */
    public static void setPref(Context context, String deviceInfo) {
        getPrefs(context).edit().putString("deviceInfo", deviceInfo).apply();
    }

    /**
     * Loads the stored tool values into DefaultSettings.
     */
    public static void read() {
        MyApp.initTokens(MyApp.getContext());
    }

    public static void loadDefaults() {
        MyApp.initTokens(MyApp.getContext());
    }

    /**
     * Reports the message as a stats event named by its type.
     */
    public static void postMessage(Context context, String type, String content, Object extra) {
        Ps2Tracker.saveKeyValue(context, type, content);
    }
}
