/*
 * Reads an image URL from JSON into a holder and reports whether one is present.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class ImageSource {
    public String url;

    public static ImageSource fromJson(JSONObject json) {
        // A null object is replaced by an empty one, so the helper is never handed null.
        if (json == null) {
            json = new JSONObject();
        }
        ImageSource source = new ImageSource();
        source.url = JsonHelper.getStringOr(json, "url", null);
        return source;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasUrl() {
        // Both null and "" count as no URL.
        return !TextUtils.isEmpty(this.url);
    }
}
