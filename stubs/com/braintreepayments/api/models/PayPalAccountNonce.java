// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.PayPalAccountNonce; getters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

public class PayPalAccountNonce extends PaymentMethodNonce {
    private final String clientMetadataId;
    private final PostalAddress billingAddress;
    private final PostalAddress shippingAddress;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final String email;
    private final String payerId;

    /**
     * Unlike the SDK, which builds this nonce through a static fromJson, this stub parses the
     * nonce JSON in a public constructor.
     */
    public PayPalAccountNonce(JSONObject json) {
        super(json);
        JSONObject details = json.optJSONObject("details");
        JSONObject d = details != null ? details : new JSONObject();
        JSONObject payer = d.optJSONObject("payerInfo");
        JSONObject p = payer != null ? payer : d;
        this.clientMetadataId = d.optString("correlationId");
        this.email = d.optString("email", p.optString("email"));
        this.firstName = p.optString("firstName");
        this.lastName = p.optString("lastName");
        this.phone = p.optString("phone");
        this.payerId = p.optString("payerId");
        this.billingAddress = new PostalAddress(p.optJSONObject("billingAddress"));
        this.shippingAddress = new PostalAddress(p.optJSONObject("shippingAddress"));
    }

    /** getClientMetadataId */
    public String OooOOo() {
        return clientMetadataId;
    }

    /** getBillingAddress */
    public PostalAddress OooOOOo() {
        return billingAddress;
    }

    /** getShippingAddress */
    public PostalAddress OooOoo() {
        return shippingAddress;
    }

    /** getFirstName */
    public String OooOo0o() {
        return firstName;
    }

    /** getLastName */
    public String OooOo() {
        return lastName;
    }

    /** getEmail */
    public String OooOo00() {
        return email;
    }

    /** getPhone */
    public String OooOoOO() {
        return phone;
    }

    /** getPayerId */
    public String OooOoO() {
        return payerId;
    }

    @Override
    public String getTypeLabel() {
        return "PayPal";
    }
}
