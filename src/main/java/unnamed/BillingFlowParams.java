/*
 * Holds the arguments for a purchase flow, filled in by BillingFlowParamsBuilder. Its build()
 * accepts exactly one non-empty list, either SKU details or product details, and then copies its
 * values into a new BillingFlowParams through the static setters. Subscription replacement data
 * lives in a nested SubscriptionUpdateParams, made by its own builder inside
 * BillingFlowParamsBuilder.build(), and the getters for purchase token, old SKU and proration mode
 * read through it. The constructors ignore their arguments, so the outer fields get their values
 * only from those setters. hasExtraParams() reports whether any optional value differs from its
 * default.
 */
package unnamed;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingFlowParams {
    /**
     * Set by build() to false only when the first SKU's OooOO0() value is empty, and true
     * otherwise. A true value alone makes hasExtraParams() return true.
     */
    public boolean personalized;
    public String profileId;
    public zzai productDetailsParamsList;
    /**
     * When made by BillingFlowParamsBuilder this is a fresh copy of the builder's list and never
     * null, and getSkuDetailsList() hands out further copies of it.
     */
    public ArrayList skuDetailsList;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public boolean vrMode;
    public String accountId = null;

    /**
     * Ignores its argument and leaves every field at its default: null references and false flags,
     * including no subscription update params.
     */
    public BillingFlowParams(BillingFlowArguments billingFlowArguments) {
    }

    public static void setPersonalized(BillingFlowParams billingFlowParams, boolean z) {
        billingFlowParams.personalized = z;
    }

    public static BillingFlowParamsBuilder newBuilder() {
        return new BillingFlowParamsBuilder(null);
    }

    public static class SubscriptionUpdateParams {
        public String oldSku;
        public String purchaseToken;
        /**
         * Zero is the value hasExtraParams() treats as no proration mode requested.
         */
        public int replaceProrationMode = 0;

        public static class SubscriptionUpdateParamsBuilder {
            public String oldSku;
            public String purchaseToken;
            /**
             * When true, build() accepts a builder that has neither an old SKU nor a purchase
             * token.
             */
            public boolean setOldToken;
            public int replaceProrationMode = 0;

            public SubscriptionUpdateParamsBuilder(SubscriptionUpdateBuilderArguments subscriptionUpdateBuilderArguments) {
            }

            // Lets build() succeed without old SKU or purchase token
            public static SubscriptionUpdateParamsBuilder markOldTokenSet(SubscriptionUpdateParamsBuilder subscriptionUpdateParamsBuilder) {
                subscriptionUpdateParamsBuilder.setOldToken = true;
                return subscriptionUpdateParamsBuilder;
            }

            public SubscriptionUpdateParams build() {
                boolean isEmpty = TextUtils.isEmpty(this.oldSku);
                boolean hasOldSku = true;
                // TextUtils.isEmpty(null) is true, so hasOldSku is false exactly when oldSku is
                // null or empty.
                if (isEmpty && TextUtils.isEmpty(null)) {
                    hasOldSku = false;
                }
                boolean isPurchaseTokenEmpty = TextUtils.isEmpty(this.purchaseToken);
                // An old SKU and a purchase token given together are rejected; for example, oldSku
                // "a" with token "t" throws here.
                if (hasOldSku && !isPurchaseTokenEmpty) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // Having neither is rejected unless markOldTokenSet was called; with that mark,
                // both stay null in the result.
                if (!this.setOldToken && !hasOldSku && isPurchaseTokenEmpty) {
                    throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                }
                // The result is filled field by field, so later changes to this builder do not
                // reach the returned object.
                SubscriptionUpdateParams subscriptionUpdateParams = new SubscriptionUpdateParams(null);
                SubscriptionUpdateParams.setOldSku(subscriptionUpdateParams, this.oldSku);
                SubscriptionUpdateParams.setReplaceProrationMode(subscriptionUpdateParams, this.replaceProrationMode);
                SubscriptionUpdateParams.setPurchaseToken(subscriptionUpdateParams, this.purchaseToken);
                return subscriptionUpdateParams;
            }
        }

        public static SubscriptionUpdateParamsBuilder newBuilder() {
            return new SubscriptionUpdateParamsBuilder(null);
        }

        public static void setOldSku(SubscriptionUpdateParams subscriptionUpdateParams, String str) {
            subscriptionUpdateParams.oldSku = str;
        }

        public static void setPurchaseToken(SubscriptionUpdateParams subscriptionUpdateParams, String str) {
            subscriptionUpdateParams.purchaseToken = str;
        }

        public static void setReplaceProrationMode(SubscriptionUpdateParams subscriptionUpdateParams, int i) {
            subscriptionUpdateParams.replaceProrationMode = i;
        }

        public final int getReplaceProrationMode() {
            return this.replaceProrationMode;
        }

        public final String getOldSku() {
            return this.oldSku;
        }

        public final String getPurchaseToken() {
            return this.purchaseToken;
        }

        public SubscriptionUpdateParams(SubscriptionUpdateArguments subscriptionUpdateArguments) {
        }
    }

    public static class BillingFlowParamsBuilder {
        public String accountId;
        public String profileId;
        public List productDetailsParamsList;
        public ArrayList skuDetailsList;
        public SubscriptionUpdateParams.SubscriptionUpdateParamsBuilder subscriptionUpdateBuilder;
        public boolean vrPurchaseFlow;

        public BillingFlowParamsBuilder(BillingFlowBuilderArguments billingFlowBuilderArguments) {
            SubscriptionUpdateParams.SubscriptionUpdateParamsBuilder newBuilder = SubscriptionUpdateParams.newBuilder();
            // The inner builder's old SKU and purchase token start null, so without this mark its
            // build() call inside build() would throw the "must be provided" error.
            SubscriptionUpdateParams.SubscriptionUpdateParamsBuilder.markOldTokenSet(newBuilder);
            this.subscriptionUpdateBuilder = newBuilder;
        }

        public BillingFlowParams build() {
            boolean personalized = true;
            // A null list and an empty list both count as not provided.
            boolean hasSkuDetails = (this.skuDetailsList == null || this.skuDetailsList.isEmpty()) ? false : true;
            boolean hasProductDetails = (this.productDetailsParamsList == null || this.productDetailsParamsList.isEmpty()) ? false : true;
            // Exactly one of the two lists must be non-empty; giving neither or both throws.
            if (!hasSkuDetails && !hasProductDetails) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (hasSkuDetails && hasProductDetails) {
                throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
            }
            if (hasSkuDetails) {
                // For example, setSkuDetails(null) yields a one-element list holding null, and
                // that list fails here.
                if (this.skuDetailsList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                // setSkuDetails always stores a one-element list, so these consistency checks only
                // run when skuDetailsList was assigned a longer list directly.
                if (this.skuDetailsList.size() > 1) {
                    SkuDetails firstSkuDetails = (SkuDetails) this.skuDetailsList.get(0);
                    String skuType = firstSkuDetails.getType();
                    Iterator it = this.skuDetailsList.iterator();
                    while (it.hasNext()) {
                        SkuDetails skuDetails = (SkuDetails) it.next();
                        // Each entry's type is compared with the first entry's, but the check is
                        // skipped when either side is "play_pass_subs". Types "subs" then "inapp"
                        // throw, while "play_pass_subs" then "inapp" pass.
                        if (!skuType.equals("play_pass_subs") && !skuDetails.getType().equals("play_pass_subs") && !skuType.equals(skuDetails.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    // This second pass compares each entry's OooOO0() value with the first
                    // entry's, using the same "play_pass_subs" exemption as the type check.
                    String packageName = firstSkuDetails.OooOO0();
                    Iterator it2 = this.skuDetailsList.iterator();
                    while (it2.hasNext()) {
                        SkuDetails skuDetails = (SkuDetails) it2.next();
                        if (!skuType.equals("play_pass_subs") && !skuDetails.getType().equals("play_pass_subs") && !packageName.equals(skuDetails.OooOO0())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                BillingFlowParams billingFlowParams = new BillingFlowParams(null);
                // Inside this branch hasSkuDetails is true, so personalized becomes false exactly
                // when the first SKU's OooOO0() value is empty and stays true otherwise.
                if (!hasSkuDetails || ((SkuDetails) this.skuDetailsList.get(0)).OooOO0().isEmpty()) {
                    if (hasProductDetails) {
                        CastChecks.checkCast(this.productDetailsParamsList.get(0));
                        throw null;
                    }
                    personalized = false;
                }
                BillingFlowParams.setPersonalized(billingFlowParams, personalized);
                BillingFlowParams.setAccountId(billingFlowParams, this.accountId);
                BillingFlowParams.setProfileId(billingFlowParams, this.profileId);
                // Builds the inner builder prepared in the constructor. Because that builder was
                // marked with markOldTokenSet, this gives null old SKU and token and mode 0 unless
                // the inner builder's fields were assigned.
                BillingFlowParams.setSubscriptionUpdateParams(billingFlowParams, this.subscriptionUpdateBuilder.build());
                ArrayList arrayList = this.skuDetailsList;
                // Copies the list so that later changes to the builder's list do not affect the
                // built params; a null list becomes an empty one.
                BillingFlowParams.setSkuDetailsList(billingFlowParams, arrayList != null ? new ArrayList(arrayList) : new ArrayList());
                BillingFlowParams.setVrMode(billingFlowParams, this.vrPurchaseFlow);
                List list = this.productDetailsParamsList;
                BillingFlowParams.setProductDetailsParamsList(billingFlowParams, list != null ? zzai.zzj(list) : zzai.zzk());
                return billingFlowParams;
            }
            // Reached only when no SKU details were given and the product-details list is
            // non-empty.
            CastChecks.checkCast(this.productDetailsParamsList.get(0));
            if (this.productDetailsParamsList.size() > 0) {
                CastChecks.checkCast(this.productDetailsParamsList.get(0));
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            throw null;
        }

        /**
         * Replaces any earlier list rather than appending to it, so repeated calls keep only the
         * last SKU.
         */
        public BillingFlowParamsBuilder setSkuDetails(SkuDetails skuDetails) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(skuDetails);
            this.skuDetailsList = arrayList;
            return this;
        }
    }

    public static void setSkuDetailsList(BillingFlowParams billingFlowParams, ArrayList arrayList) {
        billingFlowParams.skuDetailsList = arrayList;
    }

    public static void setAccountId(BillingFlowParams billingFlowParams, String str) {
        billingFlowParams.accountId = str;
    }

    public static void setProfileId(BillingFlowParams billingFlowParams, String str) {
        billingFlowParams.profileId = str;
    }

    public static void setVrMode(BillingFlowParams billingFlowParams, boolean z) {
        billingFlowParams.vrMode = z;
    }

    public static void setSubscriptionUpdateParams(BillingFlowParams billingFlowParams, SubscriptionUpdateParams subscriptionUpdateParams) {
        billingFlowParams.subscriptionUpdateParams = subscriptionUpdateParams;
    }

    public static void setProductDetailsParamsList(BillingFlowParams billingFlowParams, zzai productDetailsParams) {
        billingFlowParams.productDetailsParamsList = productDetailsParams;
    }

    /**
     * Reads through subscriptionUpdateParams, which build() always sets. On an instance from the
     * bare constructor that field is null, and this throws NullPointerException.
     */
    public final int getReplaceProrationMode() {
        return this.subscriptionUpdateParams.getReplaceProrationMode();
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getProfileId() {
        return this.profileId;
    }

    public final String getPurchaseToken() {
        return this.subscriptionUpdateParams.getPurchaseToken();
    }

    public final String getOldSku() {
        return this.subscriptionUpdateParams.getOldSku();
    }

    public final ArrayList getSkuDetailsList() {
        ArrayList arrayList = new ArrayList();
        // Returns a new list on each call, so callers can change it without touching the stored
        // one.
        arrayList.addAll(this.skuDetailsList);
        return arrayList;
    }

    public final List getProductDetailsParamsList() {
        return this.productDetailsParamsList;
    }

    public final boolean isVrMode() {
        return this.vrMode;
    }

    /**
     * False only when accountId, profileId and the purchase token are all null, the proration mode
     * is 0, and both personalized and vrMode are false. For example, params built from one SKU
     * whose OooOO0() value is non-empty have personalized true, so this returns true.
     */
    public final boolean hasExtraParams() {
        return (this.accountId == null && this.profileId == null && this.subscriptionUpdateParams.getPurchaseToken() == null && this.subscriptionUpdateParams.getReplaceProrationMode() == 0 && !this.personalized && !this.vrMode) ? false : true;
    }
}
