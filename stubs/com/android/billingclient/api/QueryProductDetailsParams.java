// Stand-in for Google Play Billing (com.android.billingclient.api.QueryProductDetailsParams, in the form this app calls it: a list of product ids and one product type): only the members this app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    private final String productType;
    private final List<String> productIds;

    private QueryProductDetailsParams(String productType, List<String> productIds) {
        this.productType = productType;
        this.productIds = productIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productType;
        private List<String> productIds;

        private Builder() {
        }

        public Builder setProductList(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryProductDetailsParams build() {
            if (productType == null || productIds == null || productIds.isEmpty()) {
                throw new IllegalArgumentException("Product type and a non-empty product list must be set");
            }
            return new QueryProductDetailsParams(productType, productIds);
        }
    }
}
