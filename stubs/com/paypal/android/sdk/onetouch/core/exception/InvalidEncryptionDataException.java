// Stand-in for the PayPal One Touch core SDK (com.paypal.android.sdk.onetouch.core.exception.InvalidEncryptionDataException): only what this app uses.
package com.paypal.android.sdk.onetouch.core.exception;

public class InvalidEncryptionDataException extends Exception {
    public InvalidEncryptionDataException(String message) {
        super(message);
    }
}
