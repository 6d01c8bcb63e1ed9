// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.AuthenticationException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class AuthenticationException extends BraintreeException {
    public AuthenticationException(String message) {
        super(message);
    }
}
