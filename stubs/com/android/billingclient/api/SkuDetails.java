// Stand-in for Google Play Billing 3.x (com.android.billingclient.api.SkuDetails; three getters keep the obfuscated names the app calls): only the members this app calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Product details as Play returns them, read from their JSON. */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsed = new JSONObject(jsonSkuDetails);
        if (parsed.optString("productId").isEmpty()) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
        if (parsed.optString("type").isEmpty()) {
            throw new IllegalArgumentException("SkuType cannot be empty.");
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getType() {
        return parsed.optString("type");
    }

    public long getPriceAmountMicros() {
        return parsed.optLong("price_amount_micros");
    }

    /** getDescription */
    public String OooO00o() {
        return parsed.optString("description");
    }

    /** getPriceCurrencyCode */
    public String OooO0O0() {
        return parsed.optString("price_currency_code");
    }

    /** getPrice, the formatted price text */
    public String OooO0Oo() {
        return parsed.optString("price");
    }

    /** the package name the SKU belongs to ("" when Play gave none) */
    public String OooOO0() {
        return parsed.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
