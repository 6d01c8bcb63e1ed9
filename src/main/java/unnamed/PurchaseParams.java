/*
 * Carries a purchase token. Instances come only from Builder, because both constructors are
 * private, and build rejects a missing token.
 */
package unnamed;

public final class PurchaseParams {
    public String purchaseToken;
    public static final Builder newBuilder() {
        return new Builder();
    }

    public final String getPurchaseToken() {
        return this.purchaseToken;
    }

    private PurchaseParams() {
    }

    public static final class Builder {
        public String purchaseToken;
        /**
         * Returns the builder for chaining; a later call replaces an earlier token.
         */
        public final Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public final PurchaseParams build() {
            String token = this.purchaseToken;
            // Only null is rejected; an empty string is accepted as a token.
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            } else {
                PurchaseParams params = new PurchaseParams();
                params.purchaseToken = token;
                return params;
            }
        }

        private Builder() {
        }

    }
}
