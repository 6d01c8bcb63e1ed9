// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.Authorization; getBearer keeps the obfuscated name OooO0OO the app calls): only the members this app calls.
package com.braintreepayments.api.models;

import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

/** The credential a payment session runs with: a tokenization key or a client token. */
public abstract class Authorization {
    private final String rawValue;

    Authorization(String rawValue) {
        this.rawValue = rawValue;
    }

    /** Parses a tokenization key ("env_id_merchant") or a base64 client token. */
    public static Authorization fromString(String value) throws InvalidArgumentException {
        if (TextUtils.isEmpty(value)) {
            throw new InvalidArgumentException("Authorization provided is null or empty");
        }
        if (TokenizationKey.matches(value)) {
            return new TokenizationKey(value);
        }
        return new ClientToken(value);
    }

    /** getBearer: the value sent as the credential. */
    public abstract String OooO0OO();

    @Override
    public String toString() {
        return rawValue;
    }
}
