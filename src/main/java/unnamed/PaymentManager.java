/*
 * Fans Activity lifecycle and result callbacks out to a set of payment back-ends built in the
 * constructor, all sharing one listener. It also routes pay requests to a back-end by a string
 * key. The owning Activity must forward each lifecycle callback for the back-ends to be
 * registered, resumed and released. The in-app purchase back-end takes part only when the remote
 * flag allows it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class PaymentManager {
    public Context context;
    public WxPay wxPay;
    public AlipayPayment aliPay;
    public PayQrDialog qrPay;
    public MyBrivetor brivetor;
    public PayPalPayment paypal;
    public PayManager iapPay;

    public PaymentManager(Context context, MessageTimer messageTimer, AdEventListener listener) {
        this.context = context;
        wxPay = new WxPay(context, listener);
        aliPay = new AlipayPayment(context, listener);
        qrPay = new PayQrDialog(context, messageTimer, listener);
        brivetor = new MyBrivetor(context, listener);
        paypal = new PayPalPayment(context, messageTimer, listener);

        // iapPay exists only when the remote flag is 1 at construction. Later lifecycle calls
        // check the same flag, and that it exists, before using it.
        if (RemoteConfigManager.getPaymentIap() == 1) {
            iapPay = new PayManager(context, messageTimer, listener, null);
        }
    }

    /**
     * Every result goes to every back-end. Nothing here filters by requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        wxPay.onActivityResult(requestCode, resultCode, data);
        aliPay.onActivityResult(requestCode, resultCode, data);
        qrPay.onActivityResult(requestCode, resultCode, data);
        brivetor.onActivityResult(requestCode, resultCode, data);
        paypal.onActivityResult(requestCode, resultCode, data);

        if (RemoteConfigManager.getPaymentIap() == 1 && iapPay != null) {
            iapPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the WeChat, PayPal and in-app back-ends get a start hook. wxPay.register here pairs
     * with wxPay.unregister in onStop.
     */
    public void onStart() {
        wxPay.register();
        paypal.onPayStart();
        if (RemoteConfigManager.getPaymentIap() == 1 && iapPay != null) {
            iapPay.onStart();
        }
    }

    public void onResume() {
        wxPay.onResume();
        aliPay.onResume();
        qrPay.onResume();
        brivetor.onResume();
        paypal.onPreparePay();

        if (RemoteConfigManager.getPaymentIap() == 1 && iapPay != null) {
            iapPay.onResume();
        }
    }

    /**
     * wxPay and paypal get no pause call.
     */
    public void onPause() {
        aliPay.onPause();
        qrPay.onPause();
        brivetor.onPause();
        if (RemoteConfigManager.getPaymentIap() == 1 && iapPay != null) {
            iapPay.onPause();
        }
    }

    /**
     * Only aliPay and iapPay are released here. The other back-ends get no destroy call.
     */
    public void onDestroy() {
        aliPay.onDestroy();
        if (RemoteConfigManager.getPaymentIap() == 1 && iapPay != null) {
            iapPay.onDestroy();
        }
    }

    /**
     * Keys are matched exactly and case-sensitively, for example pay("paypal", json) calls
     * paypal.requestOrder(json). An unknown key does nothing, and a null method throws. "payiap"
     * checks only that iapPay exists, not the remote flag.
     */
    public void pay(String method, String jsonStr) {
        if (method.equals("wx")) {
            wxPay.pay(jsonStr);
        } else if (method.equals("ali")) {
            aliPay.pay(jsonStr);
        } else if (method.equals("qr")) {
            qrPay.requestQrCode(jsonStr);
        } else if (method.equals("brivetor")) {
            brivetor.startPayment(jsonStr);
        } else if (method.equals("paypal")) {
            paypal.requestOrder(jsonStr);
        } else if (method.equals("payiap")) {
            if (iapPay != null) {
                iapPay.startPay(jsonStr);
            }
        }
    }

    /**
     * wxPay.unregister undoes the registration made in onStart.
     */
    public void onStop() {
        wxPay.unregister();
        aliPay.onStop();
        qrPay.onStop();
        brivetor.onStop();
        paypal.onRequestComplete();

        if (RemoteConfigManager.getPaymentIap() == 1 && iapPay != null) {
            iapPay.onStop();
        }
    }
}
