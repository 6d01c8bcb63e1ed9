// Stand-in for the Braintree Android SDK (com.braintreepayments.api.exceptions.UpgradeRequiredException): only what this app uses.
package com.braintreepayments.api.exceptions;

public class UpgradeRequiredException extends BraintreeException {
    public UpgradeRequiredException(String message) {
        super(message);
    }
}
