// Stand-in for Google Play Billing (com.android.billingclient.api.SkuDetailsResponseListener): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
