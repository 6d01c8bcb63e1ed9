// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.ClientToken; getCustomerId keeps the obfuscated name OooOO0 the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import android.util.Base64;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** A base64 JSON token holding an authorization fingerprint and, optionally, a customer id. */
public class ClientToken extends Authorization {
    private final String authorizationFingerprint;
    private final String customerId;

    ClientToken(String token) throws InvalidArgumentException {
        super(token);
        try {
            String json = token.trim().startsWith("{") ? token
                    : new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
            JSONObject object = new JSONObject(json);
            this.authorizationFingerprint = object.getString("authorizationFingerprint");
            this.customerId = object.has("customerId") ? object.optString("customerId") : null;
        } catch (JSONException | IllegalArgumentException e) {
            throw new InvalidArgumentException("Client token was invalid");
        }
    }

    public String getAuthorizationFingerprint() {
        return authorizationFingerprint;
    }

    /** getCustomerId, or null when the token names no customer. */
    public String OooOO0() {
        return customerId;
    }

    @Override
    public String OooO0OO() {
        return authorizationFingerprint;
    }
}
