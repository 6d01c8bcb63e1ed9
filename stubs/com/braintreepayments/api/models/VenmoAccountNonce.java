// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.VenmoAccountNonce; getUsername keeps the obfuscated name OooOOOo the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

public class VenmoAccountNonce extends PaymentMethodNonce {
    private final String username;

    public VenmoAccountNonce(JSONObject json) {
        super(json);
        JSONObject details = json.optJSONObject("details");
        this.username = details != null ? details.optString("username") : "";
    }

    /** getUsername */
    public String OooOOOo() {
        return username;
    }

    @Override
    public String getTypeLabel() {
        return "Venmo";
    }
}
