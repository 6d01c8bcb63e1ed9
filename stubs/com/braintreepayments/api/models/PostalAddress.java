// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.PostalAddress; getters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import org.json.JSONObject;

public class PostalAddress {
    private final String recipientName;
    private final String streetAddress;
    private final String extendedAddress;
    private final String locality;
    private final String region;
    private final String postalCode;
    private final String countryCodeAlpha2;

    /**
     * Unlike the SDK's PostalAddress, built empty and filled through setters, this stub reads the
     * address JSON itself; a null object gives empty strings for every field.
     */
    public PostalAddress(JSONObject json) {
        JSONObject a = json != null ? json : new JSONObject();
        this.recipientName = a.optString("recipientName");
        this.streetAddress = a.optString("street1", a.optString("line1"));
        this.extendedAddress = a.optString("street2", a.optString("line2"));
        this.locality = a.optString("city");
        this.region = a.optString("state");
        this.postalCode = a.optString("postalCode");
        this.countryCodeAlpha2 = a.optString("country", a.optString("countryCode"));
    }

    /** getRecipientName */
    public String OooOO0O() {
        return recipientName;
    }

    /** getStreetAddress */
    public String OooOOOO() {
        return streetAddress;
    }

    /** getExtendedAddress */
    public String OooO0oO() {
        return extendedAddress;
    }

    /** getLocality */
    public String OooO0oo() {
        return locality;
    }

    /** getRegion */
    public String OooOO0o() {
        return region;
    }

    /** getPostalCode */
    public String OooOO0() {
        return postalCode;
    }

    /** getCountryCodeAlpha2 */
    public String OooO0o() {
        return countryCodeAlpha2;
    }
}
