// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.DownForMaintenanceException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class DownForMaintenanceException extends BraintreeException {
    public DownForMaintenanceException(String message) {
        super(message);
    }
}
