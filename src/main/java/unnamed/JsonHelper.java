/*
 * Reads a string from JSON, returning the default when the key is missing or holds JSON null.
 */
package unnamed;

import org.json.JSONObject;

public abstract class JsonHelper {
    public static String getStringOr(JSONObject object, String key, String defaultValue) {
        if (object.isNull(key)) return defaultValue;
        return object.optString(key, defaultValue);
    }
}
