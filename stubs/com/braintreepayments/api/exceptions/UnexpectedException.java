// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.UnexpectedException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class UnexpectedException extends BraintreeException {
    public UnexpectedException(String message) {
        super(message);
    }
}
