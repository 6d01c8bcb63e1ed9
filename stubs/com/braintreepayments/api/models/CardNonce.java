// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.CardNonce; getters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

public class CardNonce extends PaymentMethodNonce {
    private final String cardType;
    private final String lastTwo;
    private final ThreeDSecureInfo threeDSecureInfo;

    public CardNonce(JSONObject json) {
        super(json);
        JSONObject details = json.optJSONObject("details");
        this.cardType = details != null ? details.optString("cardType") : "";
        this.lastTwo = details != null ? details.optString("lastTwo") : "";
        this.threeDSecureInfo = new ThreeDSecureInfo(json.optJSONObject("threeDSecureInfo"));
    }

    /** getLastTwo */
    public String OooOOo() {
        return lastTwo;
    }

    /** getThreeDSecureInfo */
    public ThreeDSecureInfo OooOOoo() {
        return threeDSecureInfo;
    }

    @Override
    public String getTypeLabel() {
        return cardType;
    }
}
