// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.GooglePaymentCardNonce; getters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

public class GooglePaymentCardNonce extends PaymentMethodNonce {
    private final String lastTwo;
    private final String email;

    public GooglePaymentCardNonce(JSONObject json) {
        super(json);
        JSONObject details = json.optJSONObject("details");
        this.lastTwo = details != null ? details.optString("lastTwo") : "";
        this.email = json.optString("email");
    }

    /** getEmail */
    public String OooOOo() {
        return email;
    }

    /** getLastTwo */
    public String OooOOoo() {
        return lastTwo;
    }

    @Override
    public String getTypeLabel() {
        return "Google Pay";
    }
}
