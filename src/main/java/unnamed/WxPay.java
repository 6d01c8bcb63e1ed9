/*
 * Runs a WeChat payment. pay asks the server for a signed payment request, fills a PayReq from the
 * JSON and hands it to the WeChat app, storing the order number, amount, currency and pay type in
 * fields. onResume then queries the server with the stored order number. handlePayResponse
 * verifies the signed reply, updates the session, logs a tracking event and notifies the listener.
 * register must run before pay, since it creates the WeChat API object; unregister removes the
 * local broadcast receiver it added. Listener and toast calls are posted to a main-looper handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsabex.damonps2.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay {
    public String logTag = getClass().getSimpleName();
    public BroadcastReceiver resultReceiver;
    public LocalBroadcastManager broadcastManager;
    public Context context;
    public AdEventListener callback;
    public IWXAPI wxApi;
    public Handler handler;
    /**
     * An empty string means no order is waiting for a status query. It is set just before the
     * request goes to WeChat, and cleared once a query is sent or a payment succeeds.
     */
    public String outTradeNo = "";
    public String payType;
    public String amount;
    public String currency;
    public String rewardType;

    public WxPay(Context context, AdEventListener callback) {
        this.context = context;
        this.callback = callback;

        handler = new Handler(context.getMainLooper());
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver only logs and changes no state.
                LogUtil.logError("MyPay", "MyPayWx::onReceive");

            }
        };
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter("com.dalsabex.damonps2.free.wxpay");
        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(resultReceiver, intentFilter);
        // Creates the API object with a null app id; pay registers the configured id on it before
        // each request.
        wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    public void onResume() {
        LogUtil.logError("MyPay", "MyPayWx::onResume");

        // Every resume asks for a query, but checkPayStatus returns at once while outTradeNo is
        // empty. So resumes before a payment starts, or after its query was sent, send nothing.
        checkPayStatus("weixinpayquery", outTradeNo);
    }

    /**
     * Has to follow register, since broadcastManager is only assigned there.
     */
    public void unregister() {
        broadcastManager.unregisterReceiver(resultReceiver);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    /**
     * Sends the user id and order number to the given endpoint and passes the reply to
     * handlePayResponse, or a network failure to onRequestFailure.
     */
    public final void checkPayStatus(String url, String outTradeNo) {
        if (outTradeNo.isEmpty()) {
            LogUtil.logInfo("checkPayStatus", "empty out_trade_no");
            LogUtil.logError("MyPay", "MyPayWx::checkPayStatus: do nothing, out_trade_no is empty");
            return;
        }

        // An id of -1 returns before outTradeNo is cleared, so a later resume can still query this
        // order.
        if (UserSession.getId() == -1) return;
        String userId = UserSession.getId().toString();
        String sessionToken = UserSession.getSessionToken();

        AbstractMap<String, String> body = new LinkedHashMap<>();
        body.put("id", userId);
        body.put("out_trade_no", outTradeNo);

        RestApiClient client = RestApiClient.getInstance(context);
        client.post(url, sessionToken, null, body, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                handlePayResponse(response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onRequestFailure(call, e);
            }
        });

        // Cleared once the request is queued rather than when it answers, so a second resume does
        // not query the same order again, even if this query fails.
        this.outTradeNo = "";
    }

    /**
     * Clears the order, then posts the pay type string to the listener's onAdError on the main
     * thread.
     */
    public final void onPaySuccess(final String message){
        LogUtil.logError("MyPay", "MyPayWx: onPaySuccess");
        outTradeNo = "";
        Runnable onSuccess = new Runnable() {
            @Override
            public void run() {
                callback.onAdError(message);
            }
        };
        handler.post(onSuccess);
    }

    public final void showToast(final String message) {
        Runnable onError = new Runnable() {
            @Override
            public void run() {
                AppUtils2.showShortToast(message);
            }
        };
        handler.post(onError);
    }

    /**
     * Posts onAdClosed on the main thread; reached on network, status, read and parse failures of
     * a query, and on pay's network failures.
     */
    public final void onPayFail() {
        LogUtil.logError("MyPay", "MyPayWx: onPayFail");
        Runnable onFail = new Runnable() {
            @Override
            public void run() {
                callback.onAdClosed();
            }
        };
        handler.post(onFail);
    }

    /**
     * Logs the request URL, posts the network-error toast, then reports failure through onPayFail.
     */
    public final void onRequestFailure(Call call, IOException e) {
        LogUtil.logInfo("response",call.getRequest().getUrl().toString());
        showToast(context.getString(R.string.network_error));
        onPayFail();
    }

    public final void handlePayResponse(HttpResponse response) {
        try {
            final String body = response.getBody().string();
            // A non-200 reply shows the body itself when it contains "DamonPS2", a generic message
            // otherwise, and then reports failure.
            if (response.getCode() != 200) {
                LogUtil.logInfo("response", body);
                if (body.contains("DamonPS2"))
                    showToast(body);
                else
                    showToast(context.getString(R.string.network_fail));
                onPayFail();
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(body);
                // A body that parses but fails verification ends with no listener call and no
                // toast.
                if (SignatureUtils.verifySignedJson(json)) {
                    UserSession.setUserFromJson(json, null, null, null);
                    Ps2Tracker.saveKeyValue(context, "pay", "PaySuccess_Wx");
                    String value = "1";
                    // Pay types "91", "92" and "93" set the tracked reward type to "coin" with
                    // values 200, 500 and 1000. Any other type keeps value "1" and the item name
                    // pay stored.
                    if (payType.equals("91")) {
                        rewardType = "coin";
                        value = "200";
                    } else if (payType.equals("92")) {
                        rewardType = "coin";
                        value = "500";
                    } else if (payType.equals("93")) {
                        rewardType = "coin";
                        value = "1000";
                    }
                    // amount is the string pay stored after dividing the server's value by 100.
                    Ps2Tracker.logEvent(context, amount, rewardType, value, "1", "4");
                    onPaySuccess(payType);
                }
            } catch (JSONException e) {
                LogUtil.logInfo(logTag, e.getMessage());
                showToast(context.getString(R.string.network_error));
                onPayFail();
            }
        } catch (IOException e) {
            LogUtil.logInfo(logTag, e.getMessage());
            onPayFail();
        }
    }

    /**
     * Reloads the error logs, then posts the user id and pay type to the weixinpay endpoint. On
     * status 200 it builds a PayReq from the reply and sends it to WeChat only when the app is
     * installed.
     */
    public void pay(final String payType) {
        UserSession.reloadErrorLogs();

        AbstractMap<String, String> mapBody = new LinkedHashMap<>();
        mapBody.put("id", UserSession.getId().toString());
        mapBody.put("payType", payType);

        String sessionToken = UserSession.getSessionToken();
        RestApiClient client = RestApiClient.getInstance(context);
        client.post("weixinpay", sessionToken, null, mapBody, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) throws IOException {
                // The body is read before the status check; an IOException here leaves onResponse,
                // which declares it.
                String body = response.getBody().string();
                LogUtil.logInfo("responseA", body);

                // A non-200 reply only shows a toast; unlike a network failure, it does not call
                // onPayFail.
                if (response.getCode() != 200) {
                    LogUtil.logInfo("responseB", body);
                    if (body.contains("DamonPS2"))
                        showToast(body);
                    else
                        showToast(context.getString(R.string.network_fail));
                    return;
                }

                // Parse body
                try {
                    JSONObject json = new JSONObject(body);

                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.nonceStr = json.getString("noncestr");
                    req.packageValue = json.getString("package");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.timeStamp = json.getString("timestamp");
                    req.sign = json.getString("sign");

                    // Registers the configured app id on each pay, before the install check, so
                    // wxApi must already exist from register.
                    wxApi.registerApp(AppConfig.getWechatAppId());
                    if (wxApi.isWXAppInstalled()) {
                        // The order fields are stored only when WeChat is installed, right before
                        // sendReq, so the next resume queries this order.
                        rewardType = json.getString("item");
                        amount = json.getString("amount");
                        // The server amount is divided by 100 as a double; for example "1990"
                        // becomes "19.9".
                        amount = String.valueOf(Double.parseDouble(amount) / 100.0);
                        currency = json.getString("currency");
                        WxPay.this.payType = payType;
                        outTradeNo = json.getString("out_trade_no");
                        wxApi.sendReq(req);
                    } else {
                        showToast(context.getString(R.string.pay_weixin_not_install));
                    }

                } catch (Exception e) {
                    // Catches any exception, such as a missing key or an amount that is not a
                    // number, and shows the parse-failure toast without calling the listener.
                    LogUtil.logInfo(logTag, e.getMessage());
                    showToast(context.getString(R.string.network_fail_parse));
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                onRequestFailure(call, e);

            }
        });
    }
}
