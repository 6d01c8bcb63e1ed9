// Stand-in for Google Play Billing 3.x (com.android.billingclient.api.BillingClient): only the members this app calls. There is no Play Store here: it connects, knows no products, finds no purchases, and every purchase flow ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Results are delivered on the main thread, as Play Billing does. Product queries answer OK with
 * no products, consuming answers ITEM_NOT_OWNED, and a purchase flow answers ITEM_UNAVAILABLE
 * both as its return value and through the PurchasesUpdatedListener.
 */
public class BillingClient {
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(OK, ""));
        });
    }

    public void endConnection() {
        // Here this only clears the flag, whereas Play Billing's endConnection also unbinds from
        // the Play billing service.
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = ready ? result(OK, "") : result(SERVICE_DISCONNECTED, "Not connected");
        main.post(() -> listener.onSkuDetailsResponse(result, Collections.<SkuDetails>emptyList()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result = ready ? result(OK, "") : result(SERVICE_DISCONNECTED, "Not connected");
        // Play Billing gives this listener a list of ProductDetails, but this stub always passes
        // an empty SkuDetails list, whatever products the params name.
        main.post(() -> listener.onProductDetailsResponse(result, Collections.<SkuDetails>emptyList()));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = ready ? result(ITEM_NOT_OWNED, "Item is not owned by the user.")
                : result(SERVICE_DISCONNECTED, "Not connected");
        main.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED, "Not connected");
        }
        if (activity == null || params == null) {
            return result(DEVELOPER_ERROR, "Activity and params must be set");
        }
        final BillingResult result = result(ITEM_UNAVAILABLE, "The requested product is not available for purchase.");
        if (purchasesUpdatedListener != null) {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        /**
         * The context is ignored here, unlike Play Billing, whose build() throws an
         * IllegalArgumentException when no valid Context was given.
         */
        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Same as setListener. */
        public Builder setPurchasesUpdatedListener(PurchasesUpdatedListener listener) {
            return setListener(listener);
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }
}
