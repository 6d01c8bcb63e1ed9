// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.AuthorizationException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class AuthorizationException extends BraintreeException {
    public AuthorizationException(String message) {
        super(message);
    }
}
