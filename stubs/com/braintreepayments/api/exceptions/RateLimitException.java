// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.RateLimitException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class RateLimitException extends BraintreeException {
    public RateLimitException(String message) {
        super(message);
    }
}
