// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.PayResponse): only the members this app calls.
package com.brivetor.android.sdk.model;

import java.io.Serializable;

/** What BrivetorActivity returns under "data" once the gateway accepted a payment. */
public class PayResponse implements Serializable {
    private final String transactionId;
    private final String orderId;

    public PayResponse(String transactionId, String orderId) {
        this.transactionId = transactionId;
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }
}
