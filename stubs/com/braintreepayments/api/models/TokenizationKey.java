// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.TokenizationKey): only the members this app calls.
package com.braintreepayments.api.models;

import java.util.regex.Pattern;

/** A key of the form "environment_merchantpart_merchantid". */
public class TokenizationKey extends Authorization {
    private static final Pattern FORMAT = Pattern.compile("^[a-zA-Z0-9]+_[a-zA-Z0-9]+_[a-zA-Z0-9_]+$");

    TokenizationKey(String key) {
        super(key);
    }

    static boolean matches(String value) {
        return FORMAT.matcher(value).matches();
    }

    @Override
    public String OooO0OO() {
        return toString();
    }
}
