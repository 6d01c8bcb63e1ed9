// Stand-in for the Braintree SDK's Visa Checkout configuration: only the members this app uses.
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class VisaCheckoutConfig {
    public String apiKey;

    /**
     * A null object is read as empty: no API key, so Visa Checkout is off.
     */
    public static VisaCheckoutConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        VisaCheckoutConfig config = new VisaCheckoutConfig();
        config.apiKey = JsonHelper.getStringOr(jSONObject, "apikey", "");
        return config;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(this.apiKey);
    }
}
