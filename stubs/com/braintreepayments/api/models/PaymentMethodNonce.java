// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.PaymentMethodNonce; getters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

/** A one-time reference to a payment method, read from the gateway's JSON. */
public abstract class PaymentMethodNonce {
    private final String json;
    private final String nonce;
    private final String description;

    protected PaymentMethodNonce(JSONObject json) {
        this.json = json.toString();
        this.nonce = json.optString("nonce");
        this.description = json.optString("description");
    }

    /** getNonce */
    public String OooO0oO() {
        return nonce;
    }

    /** getDescription */
    public String OooO0oo() {
        return description;
    }

    /** The gateway JSON this nonce was read from. */
    public String toJson() {
        return json;
    }

    /** The name of the payment method type, shown next to it. */
    public abstract String getTypeLabel();
}
