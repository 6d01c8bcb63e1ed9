// Stand-in for the Braintree SDK's Braintree API configuration: only the members this app uses.
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class BraintreeApiConfig {
    public String accessToken;

    /**
     * A null object is read as empty, giving an empty token, so the API is off.
     */
    public static BraintreeApiConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        BraintreeApiConfig config = new BraintreeApiConfig();
        config.accessToken = JsonHelper.getStringOr(jSONObject, "accessToken", "");
        return config;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(this.accessToken);
    }
}
