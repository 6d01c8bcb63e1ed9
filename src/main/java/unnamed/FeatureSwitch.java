package unnamed;

import android.content.SharedPreferences;

import com.dalsabex.damonps2.utils.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named on/off switches that come with the remote config, as its "featureSwitch" object, e.g.
 * {"enabled": 1, "open_manage_app_all_files_dialog": 1}. They are read from the config text
 * RemoteConfigManager keeps. Without that object every switch is off.
 */
public abstract class FeatureSwitch {

    /**
     * The "featureSwitch" object of the stored config, or null when there is none.
     */
    public static JSONObject getSwitches() {
        SharedPreferences prefs = MyApp.getSharedPrefs();
        String text = prefs == null ? "" : prefs.getString(RemoteConfigManager.PREF_KEY, "");
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text).optJSONObject("featureSwitch");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The fetched config carries switches.
     */
    public static boolean isAvailable() {
        return getSwitches() != null;
    }

    /**
     * The switches as a whole are turned on ("enabled": 1).
     */
    public static boolean isEnabled() {
        return isSwitchOn("enabled");
    }

    /**
     * A switch is on when its value is 1 (number or text) or true.
     */
    public static boolean isSwitchOn(String name) {
        JSONObject switches = getSwitches();
        if (switches == null) {
            return false;
        }
        Object value = switches.opt(name);
        return Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value).trim());
    }
}
