/*
 * Holds payment settings read from JSON and reports whether payment can be attempted, which needs
 * a non-empty access token and a passing network check.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class PaymentConfig {
    public String accessToken;
    public String environment;
    public String merchantId;

    /**
     * A null argument is swapped for an empty object, so each field takes the empty-string
     * fallback instead of staying null; every key is read with that same fallback.
     */
    public static PaymentConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        PaymentConfig paymentConfig = new PaymentConfig();
        paymentConfig.accessToken = JsonHelper.getStringOr(jSONObject, "accessToken", "");
        paymentConfig.environment = JsonHelper.getStringOr(jSONObject, "environment", "");
        paymentConfig.merchantId = JsonHelper.getStringOr(jSONObject, "merchantId", "");
        return paymentConfig;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public boolean isAvailable(Context context) {
        return hasAccessToken() && AppUtils2.isNetworkAvailable();
    }

    /**
     * TextUtils.isEmpty counts both null and a zero-length string as empty, so a token that fell
     * back to the empty string in fromJson gives false here.
     */
    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(accessToken);
    }
}
