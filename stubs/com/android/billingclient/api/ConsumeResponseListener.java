// Stand-in for Google Play Billing (com.android.billingclient.api.ConsumeResponseListener): only the members this app calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
