// Stand-in for the Braintree Android SDK (com.braintreepayments.api.models.UnionPayCapabilities): the app only names the type, and nothing here produces one.
package com.braintreepayments.api.models;

public class UnionPayCapabilities {
    private UnionPayCapabilities() {
    }
}
