/*
 * Wraps a Play Billing client to fetch product prices, launch a purchase, verify purchase
 * signatures and consume purchase tokens, reporting results through PurchaseListener and
 * ProductCatalog.ProductsCallback. Requests are wrapped in a Runnable and passed to runWhenReady,
 * which runs it at once if setupDone is set or otherwise opens a connection through connectAndRun
 * and runs it after a successful setup. Purchase updates arrive in onPurchasesUpdated and pass
 * through handlePurchase, and only purchases whose signature checks out are added to
 * verifiedPurchases before the listener is told. fetchProducts stores the priced product JSON in
 * the app data store and calls destroy once the details response is handled.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.utils.MyApp;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingManager implements PurchasesUpdatedListener {
    /**
     * Kept so that a failed setup can dismiss the previous error dialog before showing a new one.
     */
    public Dialog errorDialog;
    public BillingClient billingClient;
    public final Activity activity;
    public final PurchaseListener listener;
    public final ProductCatalog.ProductsCallback productListener;
    /**
     * Accumulates every purchase that passed the signature check; nothing in this class removes
     * entries, so each listener call receives all purchases verified so far by this manager.
     */
    public final List verifiedPurchases = new ArrayList();
    /**
     * Holds the response code of the most recent setup attempt; it stays -1 until the first
     * onBillingSetupFinished.
     */
    public int lastResponseCode = -1;
    /**
     * Set to true by a successful setup and reset to false on disconnect; runWhenReady reads it to
     * decide whether to connect first.
     */
    public boolean setupDone;
    /**
     * Purchase tokens already handed to consumePurchase; the set is created on first use and never
     * pruned, so each token is consumed at most once per manager.
     */
    public Set consumingTokens;
    /**
     * A message whose what is 0 forwards the current verified purchase list to the listener; other
     * messages are ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && GoogleBillingManager.this.listener != null) {
                GoogleBillingManager.this.listener.onPurchasesVerified(GoogleBillingManager.this.verifiedPurchases);
            }

        }
    };

    public GoogleBillingManager(Activity activity, PurchaseListener listener, ProductCatalog.ProductsCallback productListener) {
        LogUtil.logDebug("GoogleIAP", "Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        this.productListener = productListener;
        // The client is built with this object as its purchases-updated listener and with pending
        // purchases enabled, but no connection is opened here; the first runWhenReady or
        // connectAndRun call starts it.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        LogUtil.logDebug("GoogleIAP", "Starting setup.");
    }

    @Override
    public void onPurchasesUpdated(BillingResult response, List purchases) {
        LogUtil.logInfo("GoogleIAP", "ssssss " + response.getResponseCode());
        // Code 0 is BillingResponseCode.OK: each purchase is signature-checked, and the listener
        // is called once after the loop.
        if (response.getResponseCode() == 0) {
            Iterator iterator = purchases.iterator();

            while(iterator.hasNext()) {
                Purchase purchase = (Purchase)iterator.next();
                this.handlePurchase(purchase);
            }

            if (this.listener != null) {
                this.listener.onPurchasesVerified(this.verifiedPurchases);
            }
        } else if (response.getResponseCode() == 1) {
            // Code 1 is USER_CANCELED; the listener is told of a failure, as it is for every other
            // non-OK code below.
            LogUtil.logWarning("GoogleIAP", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            if (this.listener != null) {
                this.listener.onPurchaseFailed();
            }
        } else {
            LogUtil.logVerbose("GoogleIAP", "onPurchasesUpdated() got unknown resultCode: " + response.getResponseCode());
            if (this.listener != null) {
                this.listener.onPurchaseFailed();
            }
        }

    }

    public void consumePurchase(final String productId, final String purchaseToken) {
        // The set is created lazily, so the duplicate check applies only once a token has been
        // recorded.
        if (this.consumingTokens == null) {
            this.consumingTokens = new HashSet();
        } else if (this.consumingTokens.contains(purchaseToken)) {
            LogUtil.logWarning("GoogleIAP", "Token was already scheduled to be consumed - skipping...");
            return;
        }

        // The token is recorded before the asynchronous consume starts, so a second call with the
        // same token returns early even while the first consume is still pending.
        this.consumingTokens.add(purchaseToken);
        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String data) {
                if (GoogleBillingManager.this.listener != null) {
                    // The listener receives the raw BillingResult and must inspect it to tell
                    // success from failure.
                    GoogleBillingManager.this.listener.onConsumeFinished(productId, purchaseToken, result);
                }

            }
        };
        // Wrapped in a Runnable so that runWhenReady can defer the consume until a connection is
        // set up.
        Runnable consumeRunnable = new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                BillingClient billingClient = GoogleBillingManager.this.billingClient;
                billingClient.consumeAsync(consumeParams, consumeListener);
            }
        };
        this.runWhenReady(consumeRunnable);
    }

    public void destroy() {
        LogUtil.logDebug("GoogleIAP", "Destroying the manager.");
        // The client is ended and cleared only when it reports ready; a client that never
        // connected is left in place.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }

    }

    /**
     * Returns one of two embedded key strings, chosen by AppConfig.isSpecialBuild();
     * verifySignature hands it to SignatureUtils.verifyPurchase.
     */
    public final String getPublicKey() {
        return AppConfig.isSpecialBuild() ? "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyWcj9zPewTolL4z/Z2BEjea2EuuG688XwFy0t3Lz715nPBZHSrRxHE0ME3hQdT2qKPuytq8WaWATLY1nC/1kk3UlzsT88pZXhQDNGSuts2qWMkIfp0OSM2TT0Db/MhaoabfgAYPHqX/QIZgsJ5dYY8ysV8whd9wu0ysCfFpQoury0A4y5eMUUTRgwO4arVt/J1W5JQvqkYosi8bSZc6OT4OHwOkyGwGSQznrxKz2Zgt6O27e5l1E8pszGyGt6XigwjBSDv53+eGDPf61U8u7KtBTJuzZ8jfaZQkcxiUNLHxccM8nB6YDWMuazwVulMqHBUVAWYV52fpdZxO0UwiBiQIDAQAB" : "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvA0rN8fqfDlkXhTowMzQ914VX3WAc+KAMcdcutXQ2WuhCAb1N2OXaxkEOdCDKAa4vcqbm9GaCLrPpZG2NausOV7ZZ7rADVl9cSicu6EEW+GX09G0QgbaJQ0hjlaxl6Jmt20fRxH5Sw36hl6G/B6kq+hN99239Nx7BEPFKQ/K4XN/2Cdj3Mn8uV60zRtoS1I8wHuIcpvZVw7N3awfUifHMogU1h5uysqOSV3VOMTScQ6r5NDiQ+pDqAjipQ9ePUG9gQNmlqvLP7vxjWFqsCU56J4iyghcwAG/bdrx1+gzJ/lfmkyXN1SrxBna7EX2PXKad6qjEvuq+IP19Txji8IU4wIDAQAB";
    }

    /**
     * If setup has already succeeded, the work runs synchronously on the calling thread. Otherwise
     * it runs from onBillingSetupFinished, and only if that setup succeeds, so on failure the
     * request is dropped and the error dialog is shown instead.
     */
    public final void runWhenReady(Runnable execute) {
        if (this.setupDone) {
            execute.run();
        } else {
            this.connectAndRun(execute);
        }

    }

    public final void handlePurchase(Purchase purchase) {
        // The signature covers the purchase's original JSON exactly as received, so that string is
        // passed to the check unchanged.
        String signedData = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        if (!this.verifySignature(signedData, signature)) {
            // Purchases with a bad signature are only logged and never added to verifiedPurchases,
            // so the listener never sees them.
            LogUtil.logWarning("GoogleIAP", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
        } else {
            LogUtil.logDebug("GoogleIAP", "------------------------------------ Got a verified purchase: " + purchase);
            this.verifiedPurchases.add(purchase);
        }

    }

    public void purchase(String productId, String profileId) {
        // Delegates to launchPurchaseFlow with a null SKU list.
        this.launchPurchaseFlow(productId, null, profileId);
    }

    public void requestProducts(final String productsJson) {
        Runnable getProductsRunnable = new Runnable() {
            @Override
            public void run() {
                GoogleBillingManager.this.fetchProducts(productsJson);
            }
        };
        // Always starts a new connection, even if one is already set up; fetchProducts then passes
        // its own request to runWhenReady, which by then finds setupDone true and runs it at once.
        this.connectAndRun(getProductsRunnable);
    }

    public void launchPurchaseFlow(final String productId, final ArrayList skuList, final String profileId) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // Details are queried for the single in-app SKU premium_upgrade.
                List skuList2 = new ArrayList();
                skuList2.add("premium_upgrade");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                String requestType = "inapp";
                params.setSkusList(skuList2).setType(requestType);
                SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult response, List skuDetailsList) {
                        // Nothing to buy when the query returned no details
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            return;
                        }
                        // Only the first returned detail is used to start the billing flow; the
                        // outcome of that flow arrives later in onPurchasesUpdated.
                        SkuDetails skuDetails = (SkuDetails)skuDetailsList.get(0);
                        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        GoogleBillingManager.this.billingClient.launchBillingFlow(GoogleBillingManager.this.activity, purchaseParams);
                    }
                };
                GoogleBillingManager.this.billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
            }
        };
        this.runWhenReady(purchaseFlowRequest);
    }

    /**
     * The input is a JSON object whose values name products: values starting with "c" are treated
     * as SKUs to price, and all other values are copied through unchanged.
     */
    public void fetchProducts(final String productsJson) {
        Runnable productDetailsRequest = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(productsJson);
                    Iterator keys = jsonObject.keys();
                    List skuList = new ArrayList();

                    while(keys.hasNext()) {
                        // For example, {"a":"coins_10","b":"free"} yields the SKU list [coins_10],
                        // and "free" is not queried.
                        String value = jsonObject.get((String)keys.next()).toString();
                        if (value.startsWith("c")) {
                            skuList.add(value);
                        }
                    }

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    String requestType = "inapp";
                    params.setSkusList(skuList).setType(requestType);
                    SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List skuDetailsList) {
                            // A non-OK code reports a failure; an OK result with a null or empty
                            // list reports neither failure nor success.
                            if (result.getResponseCode() != 0) {
                                LogUtil.logInfo("GoogleIAP", "Unsuccessful query for type: " + requestType + ". Error code: " + result.getResponseCode());
                                if (GoogleBillingManager.this.productListener != null) {
                                    GoogleBillingManager.this.productListener.onFailure();
                                }
                            } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                Map pricesMap = new HashMap();
                                Iterator skuDetail = skuDetailsList.iterator();

                                while(skuDetail.hasNext()) {
                                    SkuDetails skuDetails = (SkuDetails)skuDetail.next();
                                    // Each entry maps the SKU to the price followed by two more
                                    // SkuDetails values, joined with "|"; the price is micros
                                    // divided by one million, so 1990000 micros becomes "1.99".
                                    pricesMap.put(skuDetails.getSku(), String.valueOf(skuDetails.getPriceAmountMicros() / 1000000.0D) + "|" + skuDetails.OooO0O0() + "|" + skuDetails.OooO0Oo());
                                }

                                JSONObject jsonObjectPrices = new JSONObject();

                                try {
                                    // Walks the original object again so that the output keeps the
                                    // caller's keys; the example above becomes
                                    // {"a":"1.99|…|…","b":"free"}.
                                    Iterator keys = jsonObject.keys();

                                    while(keys.hasNext()) {
                                        String key = (String)keys.next();
                                        String value = jsonObject.get(key).toString();
                                        if (value.startsWith("c")) {
                                            // A SKU missing from the response gives a null price,
                                            // and org.json's put with a null value removes the
                                            // key, so that product is left out of the stored JSON.
                                            jsonObjectPrices.put(key, pricesMap.get(value));
                                        } else {
                                            jsonObjectPrices.put(key, value);
                                        }
                                    }

                                    LogUtil.logError("GoogleIAP", "google fetch products=" + jsonObjectPrices.toString());
                                    // The priced JSON is stored under "products" in the app data
                                    // store, replacing any earlier value.
                                    MyApp.getDataStore().putString("products", jsonObjectPrices.toString());
                                } catch (JSONException e) {
                                    if (GoogleBillingManager.this.productListener != null) {
                                        GoogleBillingManager.this.productListener.onFailure();
                                    }
                                }

                                if (GoogleBillingManager.this.productListener != null) {
                                    GoogleBillingManager.this.productListener.onSuccess();
                                }
                            }

                            // Runs after every details response, whatever its code or list.
                            GoogleBillingManager.this.destroy();
                        }
                    };
                    GoogleBillingManager.this.billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        this.runWhenReady(productDetailsRequest);
    }

    /**
     * An IOException from the check counts as an invalid signature, so the purchase is skipped
     * instead of the call failing.
     */
    public final boolean verifySignature(String signedData, String signature) {
        try {
            return SignatureUtils.verifyPurchase(this.getPublicKey(), signedData, signature);
        } catch (IOException e) {
            LogUtil.logInfo("GoogleIAP", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    public void connectAndRun(final Runnable callback) {
        // Each call starts a fresh connection attempt with its own listener, so the callback
        // passed here runs at most once, on that attempt's setup result.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult response) {
                LogUtil.logDebug("GoogleIAP", "Setup finished. Response code: " + response);
                if (response.getResponseCode() == 0) {
                    // setupDone is set before the callback runs, so any runWhenReady call inside
                    // the callback executes directly instead of connecting again.
                    GoogleBillingManager.this.setupDone = true;
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    // Any earlier error dialog is dismissed first, so repeated failures do not
                    // stack dialogs.
                    if (GoogleBillingManager.this.errorDialog != null && GoogleBillingManager.this.errorDialog.isShowing()) {
                        GoogleBillingManager.this.errorDialog.dismiss();
                    }

                    GoogleBillingManager.this.errorDialog = null;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(GoogleBillingManager.this.activity);
                    // The dialog cannot be cancelled and only its OK button closes it; pressing
                    // that button reports the failure to both listeners, and this is the only
                    // failure signal callers get for a failed setup.
                    builder.setCancelable(false).setMessage(R.string.no_google_account).setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (GoogleBillingManager.this.productListener != null) {
                                GoogleBillingManager.this.productListener.onFailure();
                            }

                            if (GoogleBillingManager.this.listener != null) {
                                GoogleBillingManager.this.listener.onPurchaseFailed();
                            }

                        }
                    });
                    GoogleBillingManager.this.errorDialog = builder.create();
                    // The dialog is shown only while the activity is not finishing; otherwise the
                    // listeners get no failure callback.
                    if (!GoogleBillingManager.this.activity.isFinishing()) {
                        GoogleBillingManager.this.errorDialog.show();
                    }
                }

                // Recorded for both outcomes, after the success callback has run or the dialog has
                // been handled.
                GoogleBillingManager.this.lastResponseCode = response.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenReady connect again instead of using the
                // lost connection.
                GoogleBillingManager.this.setupDone = false;
            }
        });
    }

    /**
     * Callbacks for purchase outcomes: the verified purchases after an update, the raw result of
     * each consume, and failures from cancelled or errored flows or from a failed setup.
     */
    public interface PurchaseListener {
        void onPurchasesVerified(List purchases);

        void onConsumeFinished(String productId, String purchaseToken, BillingResult result);

        void onPurchaseFailed();
    }
}
