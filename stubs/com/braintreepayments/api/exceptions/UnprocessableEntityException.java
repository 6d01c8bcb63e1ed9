// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.UnprocessableEntityException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class UnprocessableEntityException extends BraintreeException {
    public UnprocessableEntityException(String message) {
        super(message);
    }
}
