// Stand-in for the Braintree SDK's Samsung Pay configuration: only the members this app uses.
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class SamsungPayConfig {
    public String samsungAuthorization;

    /**
     * A null object is read as empty: no authorization, so Samsung Pay is off.
     */
    public static SamsungPayConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        SamsungPayConfig config = new SamsungPayConfig();
        config.samsungAuthorization = JsonHelper.getStringOr(jSONObject, "samsungAuthorization", "");
        return config;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(this.samsungAuthorization);
    }
}
