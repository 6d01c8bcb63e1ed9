/*
 * Drives a QR-code payment flow inside an Activity. requestQrCode shows a progress indicator and
 * posts to qrpay; PayCallback and ResponseHandler store the order fields here and call
 * showQrDialog. showQrDialog builds a full-screen dialog with both QR images and starts queryTimer
 * to poll qrpayquery. checkPayStatus throttles polls, and handleResponse ends the flow through
 * onPaySuccess or onPayFail. Those post their cleanup to mainHandler because timer and network
 * callbacks can arrive off the main thread. The refresh button goes through RefreshClickListener,
 * RefreshTimerTask and CountdownRunnable, which share refreshTimer and refreshCnt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayQrDialog {

    public AppCompatDialog dialog;
    public String className = this.getClass().getSimpleName();


    public Context context;
    public Timer queryTimer;
    public Timer refreshTimer;
    /**
     * Seconds left in the refresh-button countdown; CountdownRunnable decrements it and resets it
     * to 10.
     */
    public int refreshCnt = 10;
    public MessageTimer progress;
    public AdEventListener listener;

    public String outTradeNo;
    public String item;
    public String amount;
    public String currency;
    public String payType;

    public Handler mainHandler;
    /**
     * Set at construction, so a poll within 2 seconds of creating the object is also skipped.
     */
    public long lastCheckTime = System.currentTimeMillis();

    public final String getOutTradeNo(){
        return outTradeNo;

    }
    /**
     * The context must be an Activity because the callbacks cast it to call runOnUiThread.
     * mainHandler is bound to its main looper.
     */
    public PayQrDialog(Context anyContext, MessageTimer dialog, AdEventListener adEventListener){
        if(!(anyContext instanceof  Activity)){
            throw new RuntimeException("MyPayQR: the context is not a Activity instance");
        }
        context = anyContext;
        listener = adEventListener;
        this.progress = dialog;
        mainHandler = new Handler(context.getMainLooper());
    }

    public final void checkPayStatus(final String api,final String out_trade_no){
        // Throttle: a call 2000 ms or less after the last accepted one returns at once. For
        // example, a refresh click 1 s after a timer poll sends nothing.
        if(System.currentTimeMillis() - lastCheckTime <= 2*1000){
            return;
        }
        // The timestamp is updated before the empty-id and session checks, so a call that returns
        // early there still restarts the 2 s window.
        lastCheckTime = System.currentTimeMillis();
        Logger.logError("MyPay", "MyPayQR::checkPayStatus, out_trade_no=" + out_trade_no);
        if(out_trade_no.isEmpty()){
            Logger.logInfo("checkPayStatus", "empty out_trade_no");
            return;
        }

        // With a user id of -1, no query is sent.
        if(UserSession.getId() == -1) return;

        Integer id = UserSession.getId();
        String sessionToken = UserSession.getSessionToken();
        Map params = new LinkedHashMap();
        params.put("id", id.toString());
        params.put("out_trade_no", out_trade_no);
        // Both callback paths post their UI work through mainHandler inside handleResponse or
        // onRequestFailure, so they do not depend on the thread the client calls back on.
        RestApiClient.getInstance(context).post(api,  sessionToken, null, params, new ResponseCallback() {
            @Override
            public void onResponse(Call call, HttpResponse response) {
                handleResponse(response);
            }
            @Override
            public void onFailure(Call call, IOException e) {
                onRequestFailure(call, e);
            }
        });
    }
    /**
     * A non-200 status fails the flow, and the exact body "Not Paid" keeps polling. A JSON body
     * that passes SignatureUtils.verifySignedJson updates the user and succeeds. A JSON body that
     * fails verification is ignored, so polling continues. Parse or read errors fail the flow.
     */
    public final void handleResponse(HttpResponse response) {
        try {
            String strResponse = response.body().string();
            Logger.logInfo("response", strResponse);
            Logger.logInfo("onCallSuccess", strResponse);
            int code = response.code();
            if (code != 200) {
                // handle http error
                Logger.logInfo("response", strResponse);
                // An error body containing the app name is shown as is; any other error body gets
                // the generic network-failure text.
                if(strResponse.contains("DamonPS2")){
                    showToast(strResponse);
                    onPayFail();
                    return;
                }

                showToast(context.getString(R.string.network_fail));
                onPayFail();
                return;
            }
            // The server sends a JSON string literal, so the comparison includes the double
            // quotes.
            if(strResponse.equals("\"Not Paid\"")){
                Logger.logDebug(className, "Not Paid");
                return ;
            }

            JSONObject respJson = null;
            try {
                respJson = new JSONObject(strResponse);
                if (SignatureUtils.verifySignedJson(respJson)) {
                    UserSession.setUserFromJson(respJson, null, null, null);
                    AnalyticsTracker.reportPair(context, "pay", "PaySuccess_QR");
                    // money stays "1" unless payType is 91, 92 or 93; those three also set item to
                    // "coin".
                    String money = "1";
                    if(payType.equals("91")) {
                        item = "coin";
                        money = "200";
                    }
                    else if(payType.equals("92")) {
                        item = "coin";
                        money = "500";
                    }
                    else if(payType.equals("93")) {
                        item = "coin";
                        money = "1000";
                    }

                    AnalyticsTracker.logEvent(context, amount, item, money, "1", "2");
                    onPaySuccess(payType);
                }

            } catch (JSONException e) {
                Logger.logInfo(className, e.getMessage());
                showToast(context.getString(R.string.network_error));
                onPayFail();
            }
        } catch (IOException e) {
            Logger.logInfo(className, e.getMessage());
            onPayFail();
        }
    }

    /**
     * Shared by both requests' failure paths: it logs the URL, shows a toast and ends the flow.
     */
    public final void onRequestFailure(Call call, IOException e) {
        Logger.logInfo("response", call.getRequest().getUrl().toString());
        showToast(context.getString(R.string.network_error));
        onPayFail();
    }

    /**
     * The cleanup is posted to the main thread because callers include timer and network threads.
     * queryTimer is checked because it is still null if the QR dialog was never shown.
     */
    public final void onPayFail() {
        Logger.logError("MyPay", "MyPayQR: onPayFail");
        Runnable failTask = new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                if(dialog != null)
                    dialog.dismiss();
                if(queryTimer != null)
                    queryTimer.cancel();
                // The caller learns of a failure or a cancel through onAdClosed.
                listener.onAdClosed();
            }
        };
        mainHandler.post(failTask);
    }

    /**
     * Unlike onPayFail, this cancels queryTimer without a null check, so it expects showQrDialog
     * to have started polling. It passes payType to the listener.
     */
    public final void onPaySuccess(String payType) {
        Logger.logError("MyPay", "MyPayQR: onPaySuccess");
        Runnable successTask = new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                if(dialog != null)
                    dialog.dismiss();
                queryTimer.cancel();
                listener.onAdError(payType);
            }
        };
        mainHandler.post(successTask);
    }

    /**
     * Starts the flow. The progress indicator stays up until ResponseHandler reports an error or
     * showQrDialog dismisses it. PayCallback keeps payType so the later success step can use it.
     */
    public void requestQrCode(final String payType){
        progress.show("", false, null);
        UserSession.reloadErrorLogs();
        Map params = new LinkedHashMap();
        params.put("id", UserSession.getId().toString());
        params.put("payType", payType);
        String sessionToken = UserSession.getSessionToken();
        RestApiClient.getInstance(context).post("qrpay", sessionToken, null, params
                , new PayCallback(this, payType));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onResume() {
    }

    public void onPause(){
    }


    public void onStop(){

    }

    /**
     * Called on the UI thread through ShowQrRunnable. It picks the layout for the current
     * orientation and renders each code with 500 as the size argument and a logo bitmap.
     */
    public void showQrDialog(final String payType, String wxCodeStr, String aliCodeStr){

        progress.dismiss();
        dialog = new AppCompatDialog(context, R.style.AppTheme_FullScreenDialog);
        // The dialog is not cancelable, so it can be left only through btnCancel or the end of the
        // flow, both of which stop polling.
        dialog.setCancelable(false);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if(StringUtils2.isPortrait())
            dialog.setContentView(R.layout.dialog_payqr);
        else
            dialog.setContentView(R.layout.dialog_payqr_landscape);

        ImageView wxQrCodeImg = dialog.findViewById(R.id.wx_qr_code);
        Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_socialize_wechat);
        wxQrCodeImg.setImageBitmap(
                QrCodeHelper.createQrCode(wxCodeStr, 500, bp));
        ImageView aliQrCodeImg = dialog.findViewById(R.id.ali_qr_code);
        Bitmap bpAli = BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_socialize_alipay);
        aliQrCodeImg.setImageBitmap(QrCodeHelper.createQrCode(aliCodeStr, 500, bpAli));

        Button btnRefresh = dialog.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(new RefreshClickListener(this, btnRefresh));

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel counts as a failed payment, so the timer stops and the listener is told.
                dialog.dismiss();
                onPayFail();
            }
        });
        Logger.logWarning("MyApp", "Log create and showDialog: " + this.getClass().getSimpleName());
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The first poll comes after 1 s and then every 3 s on the Timer's own thread, until
        // onPaySuccess or onPayFail cancels it.
        queryTimer = new Timer();
        queryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkPayStatus("qrpayquery", getOutTradeNo());
            }
        }, 1000, 3000);
    }


    /**
     * Posts the toast to the main thread so that timer and network threads can call this.
     */
    public final void showToast(final String strLib){
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                StringUtils2.showShortToast(strLib);
            }
        };
        mainHandler.post(showToast);
    }

}
