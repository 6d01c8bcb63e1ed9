// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.BraintreeException): the common parent of the gateway errors this app names.
package com.braintreepayments.api.exceptions;

import java.io.IOException;

public class BraintreeException extends IOException {
    public BraintreeException() {
    }

    public BraintreeException(String message) {
        super(message);
    }
}
