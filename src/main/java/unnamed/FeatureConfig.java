/*
 * Builds a feature configuration from JSON, holding a url string and a set of feature names. A
 * feature counts as enabled only when a non-empty url is also present.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureConfig {
    public String url;
    public Set features;

    public static FeatureConfig parse(JSONObject data) {
        // A null input is treated as an empty object, which yields an empty url and an empty
        // feature set.
        if (data == null) { data = new JSONObject(); }
        FeatureConfig config = new FeatureConfig();

        String url = JsonHelper.getStringOr(data, "url", "");
        config.url = url;

        JSONArray arr = data.optJSONArray("features");
        config.features = parseFeatures(arr);
        return config;
    }

    public static Set parseFeatures(JSONArray arr) {
        Set features = new HashSet<String>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Each entry is read as a string, with a missing entry falling back to an empty
                // name; duplicates collapse into one set entry.
                String f = arr.optString(i, "");
                features.add(f);
            }
        }
        return features;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public boolean hasFeature(String feat) {
        // Relies on features being non-null, which parse guarantees, and ignores listed features
        // while the url is empty.
        return hasUrl() && features.contains(feat);
    }
}
