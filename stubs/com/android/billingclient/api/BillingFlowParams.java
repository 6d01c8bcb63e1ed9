// Stand-in for Google Play Billing 3.x (com.android.billingclient.api.BillingFlowParams): only the members this app calls.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    private final ArrayList<SkuDetails> skuDetailsList;

    private BillingFlowParams(ArrayList<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private ArrayList<SkuDetails> skuDetailsList;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            ArrayList<SkuDetails> list = new ArrayList<>();
            list.add(skuDetails);
            this.skuDetailsList = list;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (skuDetailsList.contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            return new BillingFlowParams(new ArrayList<>(skuDetailsList));
        }
    }
}
