/*
 * Parses a merchant configuration JSON string into public fields, one per top-level section, and
 * answers feature questions from them. The constructor needs a non-null string and the keys
 * clientApiUrl, environment and merchantId. Every other section is optional: it goes to its own
 * fromJson or parse factory as a JSONObject, or as null when absent. The challenges array becomes
 * a set that the CVV and postal-code checks query, and the raw string is kept for
 * getConfigurationJson.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BraintreeConfiguration {
    public String assetsUrl;
    public String clientApiUrl;
    public String configurationJson;
    public String environment;
    public String merchantId;
    public String merchantAccountId;
    public ImageSource analytics;
    public BraintreeApiConfig braintreeApi;
    public CardConfiguration creditCards;
    public boolean paypalEnabled;
    public PayPalConfiguration paypal;
    public AndroidPayConfig androidPay;
    public boolean threeDSecureEnabled;
    public PaymentConfig payWithVenmo;
    public KountConfig kount;
    public IdealConfig ideal;
    public FeatureConfig graphQL;
    public SamsungPayConfig samsungPay;
    /**
     * Created with the object, before the constructor body runs, so parseChallenges can add to it;
     * being a set, repeated challenge names collapse to one entry.
     */
    public final Set<String> challenges = new HashSet();
    public UnionPayConfig unionPay;
    public VisaCheckoutConfig visaCheckout;

    public BraintreeConfiguration(String str) throws JSONException {
        // A null string skips all parsing and ends in the JSONException below, so no field is set.
        if (str != null) {
            this.configurationJson = str;
            JSONObject jSONObject = new JSONObject(str);
            this.assetsUrl = JsonHelper.getStringOr(jSONObject, "assetsUrl", "");
            // getString throws JSONException when the key is missing, so clientApiUrl, environment
            // and merchantId are mandatory while the other keys fall back.
            this.clientApiUrl = jSONObject.getString("clientApiUrl");
            parseChallenges(jSONObject.optJSONArray("challenges"));
            this.environment = jSONObject.getString("environment");
            this.merchantId = jSONObject.getString("merchantId");
            this.merchantAccountId = JsonHelper.getStringOr(jSONObject, "merchantAccountId", null);
            // optJSONObject yields null for a missing key or a non-object value, so each section
            // factory receives null in that case.
            this.analytics = ImageSource.fromJson(jSONObject.optJSONObject("analytics"));
            this.braintreeApi = BraintreeApiConfig.fromJson(jSONObject.optJSONObject("braintreeApi"));
            this.creditCards = CardConfiguration.fromJson(jSONObject.optJSONObject("creditCards"));
            // A missing flag reads as false, here and for threeDSecureEnabled.
            this.paypalEnabled = jSONObject.optBoolean("paypalEnabled", false);
            this.paypal = PayPalConfiguration.fromJson(jSONObject.optJSONObject("paypal"));
            this.androidPay = GooglePayConfiguration.fromJson(jSONObject.optJSONObject("androidPay"));
            this.threeDSecureEnabled = jSONObject.optBoolean("threeDSecureEnabled", false);
            this.payWithVenmo = PaymentConfig.fromJson(jSONObject.optJSONObject("payWithVenmo"));
            this.kount = KountConfig.fromJson(jSONObject.optJSONObject("kount"));
            this.unionPay = UnionPayConfig.fromJson(jSONObject.optJSONObject("unionPay"));
            this.visaCheckout = VisaCheckoutConfig.fromJson(jSONObject.optJSONObject("visaCheckout"));
            this.ideal = IdealConfig.fromJson(jSONObject.optJSONObject("ideal"));
            this.graphQL = FeatureConfig.parse(jSONObject.optJSONObject("graphQL"));
            this.samsungPay = SamsungPayConfig.fromJson(jSONObject.optJSONObject("samsungPay"));
            return;
        }
        throw new JSONException("Configuration cannot be null");
    }

    /**
     * Equivalent to the constructor, with the same JSONException on null input or missing required
     * keys.
     */
    public static BraintreeConfiguration parse(String str) throws JSONException {
        return new BraintreeConfiguration(str);
    }

    /**
     * A null array, meaning no "challenges" key, leaves the set empty.
     */
    public final void parseChallenges(JSONArray jSONArray) {
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                // optString gives "" for a null entry; e.g. ["cvv","postal_code","cvv"] yields a
                // two-element set, making both isCvvRequired and isPostalCodeRequired true.
                this.challenges.add(jSONArray.optString(i, ""));
            }
        }
    }

    public AndroidPayConfig getAndroidPay() {
        return this.androidPay;
    }

    public ImageSource getAnalytics() {
        return this.analytics;
    }

    public GooglePayConfiguration getAndroidPayConfig() {
        return getAndroidPay();
    }

    public String getAssetsUrl() {
        return this.assetsUrl;
    }

    public CardConfiguration getCreditCards() {
        return this.creditCards;
    }

    public BraintreeApiConfig getBraintreeApi() {
        return this.braintreeApi;
    }

    public String getClientApiUrl() {
        return this.clientApiUrl;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public FeatureConfig getGraphQL() {
        return this.graphQL;
    }

    public KountConfig getKount() {
        return this.kount;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public PaymentConfig getPayWithVenmo() {
        return this.payWithVenmo;
    }

    public PayPalConfiguration getPaypal() {
        return this.paypal;
    }

    public UnionPayConfig getUnionPay() {
        return this.unionPay;
    }

    public boolean isCvvRequired() {
        // An exact, case-sensitive match on the challenge name.
        return this.challenges.contains("cvv");
    }

    public boolean isPostalCodeRequired() {
        return this.challenges.contains("postal_code");
    }

    public boolean isPaypalAvailable() {
        // The && short-circuits, so paypal.isValid() is consulted only when paypalEnabled is true.
        return this.paypalEnabled && this.paypal.isValid();
    }

    public boolean isThreeDSecureEnabled() {
        return this.threeDSecureEnabled;
    }

    public String getConfigurationJson() {
        // Returns the unparsed input exactly as passed to the constructor.
        return this.configurationJson;
    }
}
