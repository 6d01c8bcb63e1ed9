// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.PayRequest): only the members this app calls.
package com.brivetor.android.sdk.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** One payment order handed to BrivetorActivity; form fields the payer fills in are kept by name. */
public class PayRequest implements Serializable {
    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private double amount;
    private String currency;
    private String description;
    private String orderId;
    private String payerRef;
    private String payerName;
    private final Map<String, String> fields = new LinkedHashMap<>();

    public PayRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PayRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public PayRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PayRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayRequest setPayerRef(String payerRef) {
        this.payerRef = payerRef;
        return this;
    }

    public PayRequest setPayerName(String payerName) {
        this.payerName = payerName;
        return this;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderId() {
        return orderId;
    }

    /** Sets a named field of the order, such as the chosen payment method "pm_id". */
    public PayRequest set(String name, String value) {
        fields.put(name, value);
        return this;
    }

    public String get(String name) {
        return fields.get(name);
    }
}
