// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.InvalidArgumentException): only what this app uses.
package com.braintreepayments.api.exceptions;

/** Thrown for an authorization string that is neither a tokenization key nor a client token. */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
