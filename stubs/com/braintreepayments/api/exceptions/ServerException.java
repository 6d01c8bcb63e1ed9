// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.ServerException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class ServerException extends BraintreeException {
    public ServerException(String message) {
        super(message);
    }
}
