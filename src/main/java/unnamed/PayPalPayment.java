/*
 * Runs a PayPal purchase through the Braintree drop-in UI from an Activity, in steps. requestOrder
 * posts the user id and pay type to the "paypal" endpoint and stores the returned order fields.
 * startDropIn then runs on the UI thread. The host Activity must forward its onActivityResult
 * here, which passes the nonce to submitNonce for the "paypaltransaction" endpoint.
 * parsePaymentResponse checks the status and signature, updates the session, logs tracking events
 * and ends in onPaySuccess or onPayFail. Those two clear the shared order fields and post their
 * results to payCallback on the main-thread handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.GooglePaymentCardNonce;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.braintreepayments.api.models.VenmoAccountNonce;
import com.dalsabex.damonps2.R;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalPayment {

    public Context context;
    public String authorization;
    public String amount;
    public String amountRmb;// RMB
    public String item;
    public String tradeNo;
    public String currency;
    public String payType;

    public String tag = getClass().getSimpleName();
    public BraintreeFragment braintreeFragment;
    public AdEventListener payCallback;
    public MessageTimer loader;
    public Handler handler;

    /**
     * Later steps cast context to Activity to run code on the UI thread and to start the drop-in
     * activity, so any other Context is rejected at once. The Handler is bound to the main looper,
     * so work posted from network callbacks runs on the UI thread.
     */
    public PayPalPayment(Context cxt, MessageTimer loader, AdEventListener callback) {
        if (cxt instanceof Activity) {
            this.context = cxt;
        } else {
            throw new RuntimeException("MyPaypal: the context is not a Activity instance");
        }

        resetFields();
        this.payCallback = callback;

        this.loader = loader;
        this.handler = new Handler(cxt.getMainLooper());
    }

    /**
     * Fields are set to empty strings rather than null, so later string use such as payType.equals
     * works before any order has loaded.
     */
    public final void resetFields() {
        amount = amountRmb = item =  tradeNo = currency = payType = "";
    }

    /**
     * The order response must carry out_trade_no, item, amount, amountRMB, currency and token. If
     * any key is missing, getString throws JSONException, a parse-failure toast is shown, and
     * payType is not stored.
     */
    public void requestOrder(final String payType) {

        UserSession.reloadErrorLogs();

        AbstractMap<String, String> params = new LinkedHashMap<>();

        params.put("id", UserSession.getId().toString());
        params.put("payType", payType);

        RestApiClient.getInstance(context).post("paypal", UserSession.getSessionToken(), null, params,
        new ResponseCallback() {
            @Override
            public void onResponse( Call call, HttpResponse response) throws IOException {
                String body = response.getBody().string();
                // When the status isn't 200, the server's body itself is shown as the toast text
                // and the flow stops here.
                if(response.getStatusCode() != 200) {
                    LogUtil.logInfo("response", body);
                    showMessage(body);
                    return;
                }

                try {
                    JSONObject obj = new JSONObject(body);

                    tradeNo = obj.getString("out_trade_no");
                    item = obj.getString("item");
                    amount = obj.getString("amount");
                    amountRmb = obj.getString("amountRMB");
                    currency = obj.getString("currency");
                    PayPalPayment.this.payType = payType;

                    final String token = (String) obj.get("token");

                    ((Activity)PayPalPayment.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startDropIn(token);
                        }
                    });
                } catch (JSONException e) {
                    LogUtil.logInfo(tag, e.getMessage());
                    showMessage(context.getString(R.string.network_fail_parse));
                }

            }

            @Override
            public void onFailure( Call call, IOException e) {
                handleNetworkError(call, e);
            }
        });
    }

    public final void startDropIn(String token) {

        // The token is kept in authorization because launchDropIn reads it later, from another
        // callback.
        authorization = token;

        try {
            braintreeFragment = BraintreeFragment.Oooo0((Activity)context, token);
            // Listeners are attached with braintreeFragment.OooOOo. Of these, only the nonce
            // listener does anything, and it only logs.
            braintreeFragment.OooOOo(
            new ErrorListener() {
                @Override
                public void onError( Exception error) {
                }
            });
            braintreeFragment.OooOOo(
            new Retryable() {
                @Override
                public void setRetryCount( int count) {
                }

                @Override
                public void onTrigger() {
                }
            });
            braintreeFragment.OooOOo(
            new ResultsCallback() {
                @Override
                public void onResults( List results) {
                }

                @Override
                public void onTrigger() {
                }
            });
            braintreeFragment.OooOOo(
            new PaymentMethodNonceListener() {
                @Override
                public void onPaymentMethodNonce( PaymentMethodNonce paymentMethodNonce) {
                    LogUtil.logDebug("paypal", "Payment Method Nonce received: " + paymentMethodNonce.OooO0oo());
                }
            });
            // created but never registered with the fragment
            new ConfigCallback() {
                @Override
                public void onConfigurationFetched( BraintreeConfiguration configuration) {
                }
            };

            // The callback's OooO00o logs the result and then, after 100 ms on the main handler,
            // calls launchDropIn. OooO0O0 only logs. Any InvalidArgumentException from this setup
            // prints a stack trace and ends the flow, with no callback.
            DropInResult.OooO0oO((Activity) context, authorization,

            new DropInResult.OooOO0()
            {
                @Override
                public void OooO00o( DropInResult result) {
                    LogUtil.logDebug(tag, "Payment Method Nonce received: " + result.OooO0oo());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchDropIn();
                        }
                    }, 100);
                }

                @Override
                public void OooO0O0(Exception e) {
                    LogUtil.logDebug(tag, "onError called");
                }

                public final void launchDropIn()
                {
                    // Builds the request from authorization and amount, both stored earlier, plus
                    // three true flags. It is turned into an Intent with OooOOOo and started with
                    // request code 100; the result comes back through the host Activity's
                    // onActivityResult.
                    final DropInRequest dropInRequest = new DropInRequest()
                            .OooO0OO(PayPalPayment.this.authorization)
                            .OooO00o(PayPalPayment.this.amount)
                            .OooO0o(true)
                            .OooOooo(true)
                            .Oooo00O(true);
                    ((Activity)PayPalPayment.this.context).startActivityForResult(dropInRequest.OooOOOo(PayPalPayment.this.context), 100);
                }
            });
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Joins seven address parts with single spaces, in a fixed order. StringBuilder.append writes
     * a null part as the text "null".
     */
    public final String formatAddress(PostalAddress add) {

        StringBuilder sb = new StringBuilder();
        sb.append(add.OooOO0O()).append(" ").append(add.OooOOOO()).append(" ").append(add.OooO0oO()).append(" ")
                .append(add.OooO0oo()).append(" ").append(add.OooOO0o()).append(" ").append(add.OooOO0()).append(" ")
                .append(add.OooO0o());

        return sb.toString();
    }

    /**
     * requestCode is not examined. RESULT_OK with data submits the nonce, RESULT_CANCELED fails
     * the payment, and any other code logs the drop-in error extra, if it is present, then fails.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
            PaymentMethodNonce nonce = result.OooOO0();
            result.OooO0oo();
            NonceHelper.logNonce(nonce);
            // Only nonceString is sent to the server; the summary built below per nonce type goes
            // only to the log.
            final String nonceString = nonce.OooO0oO();

            StringBuilder sb = new StringBuilder();
            sb.append("First name: ").append(nonceString).append("\n");

            if (nonce instanceof CardNonce) {
                CardNonce cardNonce = (CardNonce) nonce;
                sb.append("Card Last Two: ").append(cardNonce.OooOOo()).append("\n");
                sb.append("3DS isLiabilityShifted: ").append(cardNonce.OooOOoo().OooO0o()).append("\n");
                sb.append("3DS isLiabilityShiftPossible: ").append(cardNonce.OooOOoo().OooO0OO());
            } else if (nonce instanceof PayPalAccountNonce) {
                PayPalAccountNonce paypalAccountNonce = (PayPalAccountNonce) nonce;
                sb.append("First name: ").append(paypalAccountNonce.OooOo0o()).append("\n");
                sb.append("Last name: ").append(paypalAccountNonce.OooOo()).append("\n");
                sb.append("Email: ").append(paypalAccountNonce.OooOo00()).append("\n");
                sb.append("Phone: ").append(paypalAccountNonce.OooOoOO()).append("\n");
                sb.append("Payer id: ").append(paypalAccountNonce.OooOoO()).append("\n");
                sb.append("Client metadata id: ").append(paypalAccountNonce.OooOOo()).append("\n");
                sb.append("Billing address: ").append(formatAddress(paypalAccountNonce.OooOOOo())).append("\n");
                sb.append("Shipping address: ").append(formatAddress(paypalAccountNonce.OooOoo()));
            } else if (nonce instanceof GooglePaymentCardNonce) {
                GooglePaymentCardNonce googlePaymentCardNonce = (GooglePaymentCardNonce) nonce;
                sb.append("Underlying Card Last Two: ").append(googlePaymentCardNonce.OooOOoo()).append("\n");
                sb.append("Email: ").append(googlePaymentCardNonce.OooOOo()).append("\n");
            } else if (nonce instanceof VenmoAccountNonce) {
                VenmoAccountNonce venmoAccountNonce = (VenmoAccountNonce) nonce;
                // the Venmo summary replaces the common header
                sb.setLength(0);
                sb.append("Username: ").append(venmoAccountNonce.OooOOOo());
            }
            LogUtil.logInfo("paypal", sb.toString());

            // Relies on amount and tradeNo still holding the values from requestOrder; resetFields
            // runs only when a payment ends.
            submitNonce(nonceString);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            onPayFail();
        } else {
            Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            if (error != null) {
                LogUtil.logInfo("paypal", error.getMessage());
            }
            onPayFail();
        }
    }

    public void submitNonce(final String nonceStr) {
        // The loader shown here is dismissed only by the runnables that onPayFail and onPaySuccess
        // post.
        loader.show("", false, null);

        AbstractMap<String, String> params = new LinkedHashMap<>();

        params.put("id", UserSession.getId().toString());
        params.put("payAmount", amount);
        params.put("payNonce", nonceStr);
        params.put("out_trade_no", tradeNo);

        RestApiClient.getInstance(context).post("paypaltransaction", UserSession.getSessionToken(), null, params,
        new ResponseCallback() {
            @Override
            public void onResponse( Call call, HttpResponse response) {
                parsePaymentResponse(response);
            }

            @Override
            public void onFailure( Call call, IOException e) {
                handleNetworkError(call, e);
            }
        });
    }
    
    /**
     * Logs the request URL, shows a generic network-error toast and ends the payment as failed.
     */
    public final void handleNetworkError(Call call, IOException e) {
        LogUtil.logInfo("response", call.getRequest().getUrl().toString());
        showMessage(context.getString(R.string.network_error));
        onPayFail();
    }

    public final void parsePaymentResponse(HttpResponse response){
        try {
            String body = response.getBody().string();
            if(response.getStatusCode() != 200) {
                LogUtil.logInfo("response", body);
                // On a non-200 status, the raw body is shown only when it contains one specific
                // marker string; otherwise a generic failure message is shown.
                if(body.contains("ExampleEmu") ) {
                    showMessage(body);
                } else {
                    showMessage(context.getString(R.string.network_fail));
                }
                onPayFail();
                return;
            }

            try {
                JSONObject json = new JSONObject(body);
                // When verifySignedJson rejects the body, the method returns without calling
                // onPaySuccess or onPayFail.
                if (!SignatureUtils.verifySignedJson(json)) return;
                UserSession.setUserFromJson(json, null, null, null);
            } catch (JSONException e) {
                LogUtil.logInfo(tag, e.getMessage());
                showMessage(context.getString(R.string.network_error));
                onPayFail();
                return ;
            }

            Ps2Tracker.reportPair(context, "pay", "PaySuccess_Paypal");
            // price defaults to "1". Pay types "91", "92" and "93" set it to "200", "500" and
            // "1000" and set item to "coin". Example: payType "92" logs price "500" with item
            // "coin".
            String price = "1";
            if(payType.equals("91")){
                price = "200";
                item = "coin";
            } else if(payType.equals("92")){
                price = "500";
                item = "coin";
            } else if(payType.equals("93")){
                price = "1000";
                item = "coin";
            }
            Ps2Tracker.logEvent(context, amountRmb, item, price, "1", "23");
            onPaySuccess(payType);

        } catch (IOException e) {
            LogUtil.logInfo(tag, e.getMessage());
            onPayFail();
        }

    }

    public final void onPayFail() {
        LogUtil.logError("MyPay","MyPaypal: onPayFail");
        // The order fields are cleared at once, before the posted runnable dismisses the loader
        // and calls payCallback.onAdClosed on the main thread.
        resetFields();
        Runnable proc = new Runnable() {
            @Override
            public void run() {
                loader.dismiss();
                payCallback.onAdClosed();
            }
        };
        handler.post(proc);
    }

    public final void onPaySuccess(final String message) {
        LogUtil.logError("MyPay","MyPaypal: onPaySuccess");
        resetFields();
        Runnable proc = new Runnable() {
            @Override
            public void run() {
                loader.dismiss();
                // Success is reported to the caller by passing the pay type to
                // payCallback.onAdError.
                payCallback.onAdError(message);
            }
        };

        handler.post(proc);
    }

    public void onPayStart() {
    }

    public void onPreparePay() {
    }

    public void onRequestComplete() {
    }

    /**
     * The toast is posted through the main-thread handler, so showMessage can be called from
     * network callback threads.
     */
    public final void  showMessage(final String message) {
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                AppUtils2.showShortToast(message);
            }
        };

        handler.post(showToast);
    }
}
