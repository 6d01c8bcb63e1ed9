/*
 * Runs an Alipay checkout for a pay type and reports the outcome to an AdEventListener. pay asks
 * the backend endpoint "alipay" for an order and keeps the item, amount, currency, pay type and
 * trade number in fields. It then runs the Alipay PayTask on a worker thread, and the result
 * returns to the main thread through the handler. A success status triggers a server-side query
 * through checkPayStatus; a verified reply refreshes the user session, records analytics and calls
 * onPaySuccess. Failures end in onPayFail, and user-facing messages are posted as toasts on the
 * main looper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPayment {
    /**
     * Called on the main thread: onAdError(payType) after a verified payment, and onAdClosed on
     * failure.
     */
    public AdEventListener callback;
    public Context context;
    /**
     * Bound to the main looper, so toasts and callback calls run on the UI thread even when they
     * start from network or worker threads.
     */
    public Handler handler;
    /**
     * itemName, amount, currency, payType and outTradeNo are set by a successful order response in
     * pay and read later by handlePayResult and handleQueryResponse.
     */
    public String itemName;
    public String tag = getClass().getSimpleName();
    public String amount;
    public String currency;
    public String outTradeNo;
    public String payType;

    public AlipayPayment(Context context, AdEventListener callback) {
        // A non-Activity context is rejected because the worker thread casts the context to
        // Activity for PayTask and starts the Alipay app from it.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("MyPayAli: the context is not a Activity instance");
        }
        this.context = context;
        this.callback = callback;
        this.handler = new Handler(context.getMainLooper());
    }

    public final void checkPayStatus(String apiName, String tradeNo) {
        LogUtil.logError("MyPay", "MyPayAli::checkPayStatus, out_trade_no=" + tradeNo);
        // For an empty trade number, or when the session id is -1, nothing is queried and no
        // callback fires.
        if (tradeNo.isEmpty()) {
            LogUtil.logInfo("checkPayStatus", "empty out_trade_no");
            return;
        }
        if (UserSession.getId().intValue() == -1) {
            return;
        }
        Integer id = UserSession.getId();
        String sessionToken = UserSession.getSessionToken();
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", id.toString());
        linkedHashMap.put("out_trade_no", tradeNo);
        // The request body carries the user id and trade number in insertion order; each outcome
        // posts its UI effects through the handler.
        RestApiClient.getInstance(this.context).post(apiName, sessionToken, null, linkedHashMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                handleQueryResponse(response);
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                AlipayPayment.this.onFailure(call, iOException);
            }
        });
    }

    public final void onFailure(Call call, IOException iOException) {
        // Used by both pay and checkPayStatus: a transport failure shows network_error and reports
        // failure to the callback.
        LogUtil.logInfo("response", call.getRequest().getUrl().toString());
        postMessage(this.context.getString(R.string.network_error));
        onPayFail();
    }

    public final String getOutTradeNo() {
        return this.outTradeNo;
    }

    public final void handlePayResult(Map map) {
        PayResult payResult = new PayResult(map);
        payResult.parse();
        String resultStatus = payResult.getResultStatus();
        // 9000 is the only result status treated as paid; any other status shows pay_fail and
        // reports failure.
        if (TextUtils.equals(resultStatus, "9000")) {
            AppUtils2.showToastRes(R.string.pay_done);
            // Client-side success is not final: alipayquery must confirm the trade before
            // onPaySuccess can fire.
            checkPayStatus("alipayquery", getOutTradeNo());
            return;
        }
        AppUtils2.showToastRes(R.string.pay_fail);
        onPayFail();
    }

    public final void postPayResult(final Map map) {
        // handlePayResult always runs on the main looper, whichever thread delivers the payV2
        // result.
        this.handler.post(() -> handlePayResult(map));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public final void handleQueryResponse(HttpResponse response) {
        try {
            String body = response.getBody().string();
            LogUtil.logInfo("response", body);
            // A non-200 body containing "DamonPS2" is shown to the user as is; any other error
            // body gets the generic network_fail text.
            if (response.getCode() != 200) {
                LogUtil.logInfo("response", body);
                if (body.contains("DamonPS2")) {
                    postMessage(body);
                } else {
                    postMessage(this.context.getString(R.string.network_fail));
                }
                onPayFail();
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(body);
                // Only a reply that passes signature verification updates the session and reports
                // success; an unverified reply calls neither onPaySuccess nor onPayFail.
                if (SignatureUtils.verifySignedJson(jSONObject)) {
                    UserSession.setUserFromJson(jSONObject, null, null, null);
                    Ps2Tracker.saveKeyValue(this.context, "pay", "PaySuccess_Ali");
                    // Coin packages report the number of coins bought as the quantity.
                    String quantity = "1";
                    if (this.payType.equals("91")) {
                        this.itemName = "coin";
                        quantity = "200";
                    } else if (this.payType.equals("92")) {
                        this.itemName = "coin";
                        quantity = "500";
                    } else if (this.payType.equals("93")) {
                        this.itemName = "coin";
                        quantity = "1000";
                    }
                    // Example: payType "92" with a server amount of "1800" logs amount "18.0",
                    // item "coin" and quantity "500".
                    Ps2Tracker.logEvent(this.context, this.amount, this.itemName, quantity, "1", "2");
                    onPaySuccess(this.payType);
                }
            } catch (JSONException e) {
                LogUtil.logInfo(this.tag, e.getMessage());
                postMessage(this.context.getString(R.string.network_error));
                onPayFail();
            }
        } catch (IOException e) {
            // If the body cannot be read, failure is reported without a toast, unlike the JSON
            // failure path above.
            LogUtil.logInfo(this.tag, e.getMessage());
            onPayFail();
        }
    }

    public final void onPayFail() {
        LogUtil.logError("MyPay", "MyPayAli: onPayFail");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AlipayPayment.this.callback.onAdClosed();
            }
        });
    }

    public final void onPaySuccess(final String payType) {
        LogUtil.logError("MyPay", "MyPayAli: onPaySuccess");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AlipayPayment.this.callback.onAdError(payType);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void pay(final String payType) {
        UserSession.reloadErrorLogs();
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("id", UserSession.getId().toString());
        linkedHashMap.put("payType", payType);
        String sessionToken = UserSession.getSessionToken();
        RestApiClient.getInstance(this.context).post("alipay", sessionToken, null, linkedHashMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                String body = response.getBody().string();
                LogUtil.logInfo("responseA", body);
                // In this branch only a toast is posted; the callback is not notified.
                if (response.getCode() != 200) {
                    LogUtil.logInfo("responseB", body);
                    if (body.contains("DamonPS2")) {
                        AlipayPayment.this.postMessage(body);
                        return;
                    }
                    AlipayPayment.this.postMessage(AlipayPayment.this.context.getString(R.string.network_fail));
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    // getString throws JSONException for any missing key, which skips the payment
                    // and shows network_fail_parse; fields assigned before the failing key keep
                    // their new values.
                    final String orderString = jSONObject.getString("order_string");
                    AlipayPayment.this.itemName = jSONObject.getString("item");
                    AlipayPayment.this.amount = jSONObject.getString("amount");
                    // The server amount is in hundredths: "1800" becomes 1800 / 100.0 = 18.0,
                    // stored as the string "18.0".
                    AlipayPayment.this.amount = String.valueOf(Double.parseDouble(AlipayPayment.this.amount) / 100.0d);
                    AlipayPayment.this.currency = jSONObject.getString("currency");
                    AlipayPayment.this.payType = payType;
                    AlipayPayment.this.outTradeNo = jSONObject.getString("out_trade_no");
                    // payV2 blocks until the Alipay flow finishes, so it runs on its own thread
                    // rather than on the network callback thread or the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Opening the Alipay app by package is best effort; any exception
                                // is logged and payV2 still runs.
                                Intent launchIntent = AlipayPayment.this.context.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                                AlipayPayment.this.context.startActivity(launchIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logInfo(AlipayPayment.this.tag, e.getMessage());
                            }
                            Map<String, String> result = new PayTask((Activity) AlipayPayment.this.context).payV2(orderString, true);
                            AlipayPayment.this.postPayResult(result);
                        }
                    }).start();
                } catch (JSONException e) {
                    LogUtil.logInfo(AlipayPayment.this.tag, e.getMessage());
                    AlipayPayment.this.postMessage(AlipayPayment.this.context.getString(R.string.network_fail_parse));
                }
            }

            @Override
            public void onFailure(Call call, IOException iOException) {
                AlipayPayment.this.onFailure(call, iOException);
            }
        });
    }

    /**
     * Can be called from any thread; the toast itself is shown from the main looper.
     */
    public final void postMessage(final String message) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils2.showShortToast(message);
            }
        });
    }
}
