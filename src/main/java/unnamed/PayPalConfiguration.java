/*
 * Holds PayPal settings read from a JSON object and checks whether enough of them are present to
 * use. fromJson fills each field from the key of the same name. isValid then tests the parsed
 * strings, and environment decides whether clientId is also required.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class PayPalConfiguration {

    public String clientId;
    public String displayName;
    public String environment;
    public String privacyUrl;
    public String userAgreementUrl;
    public String directBaseUrl;
    public String currencyIsoCode;
    public boolean billingAgreementsEnabled;
    public boolean touchDisabled;

    public static PayPalConfiguration fromJson(JSONObject nativeObj) {

        // A null input is handled as an empty object, so every string field ends up null and both
        // booleans take their defaults.
        if(nativeObj == null) {
            nativeObj = new JSONObject();
        }

        PayPalConfiguration config = new PayPalConfiguration();
        config.displayName = JsonHelper.getStringOr(nativeObj, "displayName", null);
        config.clientId = JsonHelper.getStringOr(nativeObj, "clientId", null);
        config.privacyUrl = JsonHelper.getStringOr(nativeObj, "privacyUrl", null);
        config.userAgreementUrl = JsonHelper.getStringOr(nativeObj, "userAgreementUrl", null);
        config.directBaseUrl = JsonHelper.getStringOr(nativeObj, "directBaseUrl", null);
        config.environment = JsonHelper.getStringOr(nativeObj, "environment", null);
        // Falls back to true when the key is missing or can't be read as a boolean, while
        // billingAgreementsEnabled below falls back to false.
        config.touchDisabled = nativeObj.optBoolean("touchDisabled", true);
        config.currencyIsoCode = JsonHelper.getStringOr(nativeObj, "currencyIsoCode", null);
        config.billingAgreementsEnabled = nativeObj.optBoolean("billingAgreementsEnabled", false);
        return config;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getCurrencyIsoCode() {
        return this.currencyIsoCode;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public boolean isValid() {
        // All four strings must be non-empty. For example, environment "live" with these four set
        // but an empty clientId gives false, while "offline" with the same values gives true.
        boolean result = !TextUtils.isEmpty(this.environment) && !TextUtils.isEmpty(this.displayName) && !TextUtils.isEmpty(this.privacyUrl) && !TextUtils.isEmpty(this.userAgreementUrl);
        // A client id is only required outside the offline environment
        return !"offline".equals(this.environment) ? (result && !TextUtils.isEmpty(this.clientId)) : result;
    }
}
