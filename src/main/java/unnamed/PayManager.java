/*
 * Drives an in-app purchase for one product code. startPay asks the backend to create an order,
 * initPay connects a billing client, recharge queries the returned SKU, and launchPurchaseFlow
 * opens the billing flow; a completed purchase is consumed and then confirmed with the backend by
 * checkPayStatus. A GoogleBillingManager helper feeds a second path through PurchaseHandler, which
 * consumes verified purchases and confirms them the same way. Order fields such as skuId,
 * outTradeNo, payType and the amounts are shared state written by startPay and read later.
 * Outcomes are reported through onPaySuccess or onPayFail, which post UI work to the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private BillingClient billingClient;
    /**
     * Product id returned by the order-creation request; initPay copies it into sku, and
     * PurchaseHandler buys it when there are no verified purchases.
     */
    private String skuId;
    private String amount;
    private String amountRmb;
    private String currency;
    /**
     * Backend order number: startPay empties it, the order response fills it, and checkPayStatus
     * sends "unknown" if it is still empty.
     */
    private String outTradeNo;
    /**
     * Product code passed to startPay; it keys the catalog JSON for amount and currency and
     * selects the revenue value on success.
     */
    private String payType;
    private String item;
    /**
     * SKU that is actually queried and matched in launchPurchaseFlow; it stays empty until initPay
     * copies skuId into it.
     */
    private String sku = "";
    /**
     * Bound to the context's main looper in the constructor; tips and the success or failure
     * callbacks are posted through it.
     */
    private Handler mainHandler;
    /**
     * Loading display: it is shown after verified purchases are sent for consumption and dismissed
     * by onPayFail and onPaySuccess.
     */
    private MessageTimer inventory;
    private String tag = getClass().getSimpleName();
    /**
     * Purchases awaiting backend confirmation, keyed by purchase token; entries are added before
     * consumption, read when consumption finishes, and removed after a verified server reply.
     */
    private Map pendingPurchases = new HashMap();

    private final PurchaseHandler purchaseListener;

    AdEventListener payCallback;

    Context context;

    private GoogleBillingManager billingHelper;


    /**
     * Only an Activity is accepted because the context is later cast to Activity to launch the
     * billing flow, run initPay on the UI thread and build the billing helper; any other context
     * throws at once.
     */
    public PayManager(Context context, MessageTimer loading, AdEventListener callback, ProductCatalog.ProductsCallback productsCallback) {
        if ((context instanceof Activity)) {
            this.context = context;
            resetState();
            this.payCallback = callback;
            this.inventory = loading;

            this.mainHandler = new Handler(context.getMainLooper());
            this.purchaseListener = new PurchaseHandler();

            billingHelper = new GoogleBillingManager((Activity) context, purchaseListener, productsCallback);

        } else {
            throw new RuntimeException("MyPay: the context is not a Activity instance");
        }
    }

    /**
     * Receives results from the billing helper and turns them into consumption and backend
     * confirmation.
     */
    private class PurchaseHandler implements GoogleBillingManager.PurchaseListener {
        @Override
        public void onPurchaseFailed() {
            onPayFail();
        }

        @Override
        public void onPurchasesVerified(List purchases) {
            // With no verified purchases to process, a new in-app purchase of skuId is started
            // through the helper.
            if (purchases.isEmpty()) {
                billingHelper.purchase(skuId, "inapp");

            } else {

                // Handle the result of a successful purchase
                LogUtil.logDebug(tag, "onPurchasesUpdated");
                // Each purchase is stored by token before it is consumed, so onConsumeFinished can
                // find it again; the first product id of the purchase names what is consumed.
                for (Purchase purchase : (List<Purchase>) purchases) {
                    pendingPurchases.put(purchase.getPurchaseToken(), purchase);
                    //开始消耗应用内商品
                    billingHelper.consumePurchase((String) purchase.OooO0o().get(0), purchase.getPurchaseToken());
                }
                inventory.show("", false, null);
                purchases.clear();
            }

        }

        @Override
        public void onConsumeFinished(String productSku, String purchaseToken, BillingResult result) {
            LogUtil.logDebug(tag, "Consumption finished. Purchase token: " + purchaseToken + ", result: " + result);
            // Response code 0 is the billing library's OK; only then is the stored purchase looked
            // up and confirmed with the backend.
            if (result.getResponseCode() == 0) {
                LogUtil.logDebug(tag, "Consumption successful. Provisioning." + purchaseToken + " - " + result);
                // Handle the success of the consume operation.
                Purchase purchase = (Purchase) pendingPurchases.get(purchaseToken);
                checkPayStatus("googlepayquery", purchase);
                //验证
            } else {
                LogUtil.logDebug(tag, "Error while consuming" + purchaseToken + " - " + result);
            }
            LogUtil.logDebug(tag, "End consumption flow.");
        }


    }


    /**
     * Clears only the display fields item, amount, amountRmb and currency; skuId, outTradeNo and
     * payType stay until startPay overwrites them.
     */
    private void resetState() {

        this.item = "";
        this.amount = "";
        this.amountRmb = "";
        this.currency = "";

    }

    /**
     * Sends the purchase data to the backend endpoint named by state, and reports success only
     * when the reply is 200 and its signed JSON verifies.
     */
    private void checkPayStatus(final String state, Purchase purchase) {
        LogUtil.logDebug(tag, "checkPayStatus. Sku: " + ((String) purchase.OooO0o().get(0)) + ", payType: " + this.payType + ", mOut_trade_no: " + this.outTradeNo);

        // An id of -1 stops the check before any request or callback is made.
        if (UserSession.getId() == -1) {
            return;
        }
        if (this.outTradeNo.isEmpty()) {
            this.outTradeNo = "unknown";
        }
        String payAmount = "";
        String payCurrency = "";
        // Catalog entries are pipe-separated, with the price at index 1 and the currency at index
        // 2; for "x|US$4.99|USD", payAmount becomes "4.99" and payCurrency becomes "USD". A
        // missing key gives a single empty field, so index 1 throws and both values stay empty.
        try {
            JSONObject productsJson = ProductCatalog.getProductsJson();
            String json = productsJson.optString(this.payType);
            String[] products = json.split("\\|");

            payAmount = products[1].replace("$", "").replace("US", "").trim();
            payCurrency = products[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Integer id = UserSession.getId();
        String token = UserSession.getSessionToken();
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id.toString());
        params.put("out_trade_no", this.outTradeNo);
        params.put("payAmount", payAmount);
        params.put("payCurrency", payCurrency);
        params.put("orderId", purchase.getOrderId());
        params.put("productId", ((String) purchase.OooO0o().get(0)));
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("originalJson", purchase.getOriginalJson());
        params.put("signature", purchase.getSignature());
        params.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));

        RestApiClient.getInstance(context).post(state, token, null, params, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                try {
                    String result = response.body().string();

                    // Only a 200 reply is parsed; its JSON must pass verifySignedJson before the
                    // user data is applied and success is reported.
                    if (response.code() == 200) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (SignatureUtils.verifySignedJson(json)) {
                                UserSession.setUserFromJson(json, null, null, null);

                                Ps2Tracker.reportPair(context, "pay", "PaySuccess_Payiap");

                                // Revenue defaults to "1"; pay types "91", "92" and "93" set item
                                // to coin with revenue 200, 500 and 1000, so payType "92" logs
                                // revenue "500". Other types keep the current item.
                                String revenue = "1";
                                if (payType.equals("91")) {
                                    item = "coin";
                                    revenue = "200";
                                } else if (payType.equals("92")) {
                                    item = "coin";
                                    revenue = "500";
                                } else if (payType.equals("93")) {
                                    item = "coin";
                                    revenue = "1000";
                                }

                                Ps2Tracker.logEvent(context, amountRmb, item, revenue, "1", "24");

                                // The purchase is dropped from the pending map only after the
                                // backend has confirmed it.
                                pendingPurchases.remove(purchase.getPurchaseToken());
                                onPaySuccess(payType);

                            }
                        } catch (JSONException e1) {
                            LogUtil.logInfo(tag, e1.getMessage());
                            showTip(context.getString(R.string.network_error));
                            onPayFail();
                        }

                    } else {
                        // Error bodies that contain the app's own marker text are shown to the
                        // user as they are; any other body gets a generic message.
                        if (result.contains("DamonPS2")) {
                            showTip(result);
                        } else {
                            showTip(context.getString(R.string.network_fail));
                        }

                        onPayFail();
                    }
                } catch (IOException e) {
                    // A body that cannot be read is reported as a failed payment.
                    LogUtil.logInfo(tag, e.getMessage());
                    onPayFail();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logInfo("response", call.getRequest().url().toString());
                showTip(context.getString(R.string.network_error));
                onPayFail();
            }
        });


    }


    /**
     * 消耗商品操作
     */
    private void consume(String purChaseToken, Purchase purchase) {
        LogUtil.logDebug(tag, "consume");
        // Consumption runs only when the client is connected; otherwise the call does nothing.
        if (billingClient.isReady()) {
            ConsumeParams purchaseParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purChaseToken)
                            .build();
            // checkPayStatus runs for any consume response code, after the result is logged.
            billingClient.consumeAsync(purchaseParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    LogUtil.logDebug(tag, "支付成功 得到 token： " + billingResult.getResponseCode() + " " + outToken);
                    checkPayStatus("googlepayquery", purchase);

                }
            });

        }
    }

    /**
     * 购买结果的监听，成功后消耗商品
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List list) {
            LogUtil.logDebug(tag, "onPurchasesUpdated");
            String debugMessage = billingResult.getDebugMessage();
            LogUtil.logDebug(tag, debugMessage);
            // On OK, only the first purchase in the list is consumed.
            if (billingResult.getResponseCode() == 0) {
                consume(((Purchase) list.get(0)).getPurchaseToken(), (Purchase) list.get(0));
            }
        }
    };


    /**
     * 商品信息 以及 购买的逻辑
     */
    private void launchPurchaseFlow(BillingResult billingResult, List productDetails) {
        LogUtil.logDebug(tag, "展示可供购买的商品 数   " + productDetails.size());
        // Of the queried details, only the entry whose SKU equals sku launches the billing flow,
        // using the Activity from the constructor.
        if (billingResult.getResponseCode() == 0) {
            for (SkuDetails price : ((List<SkuDetails>) productDetails)) {
                String oldPrice = price.getSku();
                if (sku.equals(oldPrice)) {
                    LogUtil.logDebug(tag, "launchBillingFlow启动购买流程");
                    LogUtil.logInfo(tag, "支付产品详情: " + price.OooO00o());
                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(price)
                                    .build();
                    billingClient.launchBillingFlow((Activity) context, purchaseParams);
                }
            }
        }
    }


    public void onActivityResult(int i, int i1, Intent data) {
        // Only a cancelled result is handled, and it is treated as a payment failure; request
        // codes and other results are ignored.
        if (i1 == Activity.RESULT_CANCELED) {
            onPayFail();
        }
    }

    public void onDestroy() {
        if (null != billingHelper) {
            billingHelper.destroy();
        }
    }


    public void onStart() {

    }


    public void onPause() {

    }


    public void onStop() {

    }

    /**
     * Clears the display fields, then on the main thread dismisses the loading display and reports
     * failure through onAdClosed.
     */
    private void onPayFail() {
        LogUtil.logDebug(tag, "MyBrivetor: onPayFail");
        resetState();

        Runnable run = new Runnable() {
            @Override
            public void run() {
                inventory.dismiss();
                payCallback.onAdClosed();
            }
        };
        mainHandler.post(run);
    }

    /**
     * The parameter is the pay type and shadows the tag field; it is passed to onAdError on the
     * main thread after the loading display is dismissed.
     */
    private void onPaySuccess(final String tag) {
        LogUtil.logDebug(this.tag, "MyBrivetor: onPaySuccess");
        resetState();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                inventory.dismiss();
                payCallback.onAdError(tag);
            }
        };
        mainHandler.post(run);
    }

    public void onResume() {
        LogUtil.logError("MyPay", "MyPayIAP::onResume, mOut_trade_no: " + this.outTradeNo);

    }


    /**
     * Runs on the UI thread after an order is created; it builds a new billing client on each call
     * and queries products once the connection reports OK.
     */
    private void initPay() {
        LogUtil.logDebug(tag, " initPay ");
        // sku is fixed here from the order response, so the later query and matching use it.
        sku = skuId;
        billingClient = BillingClient.newBuilder(context)
                .setPurchasesUpdatedListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (null != billingResult) {
                        LogUtil.logDebug(tag, "billingResult.getDebugMessage" + billingResult.getDebugMessage());
                        LogUtil.logDebug(tag, "billingResult.getResponseCode" + billingResult.getResponseCode());
                        // Setup code 0 is OK; only then are the products queried and the purchase
                        // started.
                        if (billingResult.getResponseCode() == 0) {
                            //启动成功后，查询有无商品
                            recharge();

                        }

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A dropped connection is only logged; no reconnect is attempted here.
                    LogUtil.logDebug(tag, " onBillingServiceDisconnected ");
                }
            });
        }
    }

    /**
     * The toast is posted to mainHandler so it is shown on the main thread, whatever thread calls
     * this.
     */
    private final void showTip(final String message) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                AppUtils2.showShortToast(message);
            }
        };
        mainHandler.post(run);
    }

    /**
     * 商品购买
     */
    private void recharge() {
        LogUtil.logDebug(tag, " recharge ");
        // Queries details for the single SKU sku as an in-app product; the result goes straight to
        // launchPurchaseFlow.
        if (billingClient.isReady()) {
            List skuList = new ArrayList();
            //根据后台配置输入，获取商品列表
            skuList.add(sku);
            QueryProductDetailsParams.Builder params =
                    QueryProductDetailsParams.newBuilder();

            params.setProductList(skuList).setProductType("inapp");
            billingClient.queryProductDetailsAsync(params.build(), (billingResult, list) -> {
                launchPurchaseFlow(billingResult, list);
            });
        }


    }

    /**
     * Entry point for a purchase: it resets order state, then asks the backend to create an order
     * for code with the catalog amount and currency.
     */
    public void startPay(String code) {
        resetState();
        this.outTradeNo = "";
        this.payType = code;
        UserSession.reloadErrorLogs();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", UserSession.getId().toString());
        params.put("payType", code);

        String payAmount = "";
        String payCurrency = "";
        // Same catalog parsing as in checkPayStatus; for a missing or short entry, amount and
        // currency are sent empty.
        try {
            JSONObject productsJson = ProductCatalog.getProductsJson();
            String json = productsJson.optString(this.payType);
            String[] products = json.split("\\|");

            payAmount = products[1].replace("$", "").replace("US", "").trim();
            payCurrency = products[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("payAmount", payAmount);
        params.put("payCurrency", payCurrency);


        // The paygoogle reply supplies skuId, outTradeNo, item and the amounts that later steps
        // read.
        String token = UserSession.getSessionToken();
        //查询这里，这里需要得到 skuId;
        RestApiClient.getInstance(context).post("paygoogle", token, null, params, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                String result = response.body().string();

                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(result);
                        skuId = json.getString("skuID");
                        outTradeNo = json.getString("out_trade_no");
                        item = json.getString("item");
                        amount = json.getString("amount");
                        amountRmb = json.getString("amountRMB");
                        currency = json.getString("currency");

                        //创建订单成功后启动支付流程
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // initPay is run on the UI thread through the Activity rather than
                                // on the callback's thread.
                                initPay();
                            }
                        });


                    } catch (JSONException e1) {
                        LogUtil.logInfo(tag, e1.getMessage());
                        // A 200 reply missing any of the six fields ends here with a parse-error
                        // tip.
                        showTip(context.getString(R.string.network_fail_parse));
                    }
                } else {
                    LogUtil.logInfo(tag, "response error  " + result);
                    showTip(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logInfo("创建订单失败 返回结果： ", call.getRequest().url().toString());
                showTip(context.getString(R.string.network_error));
                onPayFail();
            }
        });
    }
}
