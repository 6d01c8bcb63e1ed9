// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.GetDetailRequest): only the members this app calls.
package com.brivetor.android.sdk.model;

/** Asks the gateway for the state of one transaction. */
public class GetDetailRequest {
    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private String transactionId;
    private String orderId;

    public GetDetailRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public GetDetailRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public GetDetailRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public GetDetailRequest setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public GetDetailRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }
}
