// Stand-in for the Braintree SDK's Kount configuration: only the members this app uses.
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class KountConfig {
    public String merchantId;

    /**
     * A null object is read as empty: no merchant id, so Kount is off.
     */
    public static KountConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        KountConfig config = new KountConfig();
        config.merchantId = JsonHelper.getStringOr(jSONObject, "kountMerchantId", "");
        return config;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(this.merchantId);
    }
}
