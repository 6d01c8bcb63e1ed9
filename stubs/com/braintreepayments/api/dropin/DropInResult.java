// Stand-in for the Braintree Android SDK Drop-in (com.braintreepayments.api.dropin.DropInResult; members keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.exceptions.UnexpectedException;
import com.braintreepayments.api.models.Authorization;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.GooglePaymentCardNonce;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.VenmoAccountNonce;

import org.json.JSONException;
import org.json.JSONObject;

/** The outcome of a Drop-in session: the chosen payment method nonce and the device data. */
public class DropInResult implements Parcelable {
    /** fetchDropInResult callbacks. */
    public interface OooOO0 {
        /** onResult */
        void OooO00o(DropInResult result);

        /** onError */
        void OooO0O0(Exception exception);
    }

    private PaymentMethodNonce paymentMethodNonce;
    private String deviceData;

    private DropInResult() {
    }

    /**
     * fetchDropInResult: looks up the customer's last used payment method. The lookup needs the
     * Braintree gateway, which cannot be reached, so the listener always gets an error, on the
     * main thread.
     */
    public static void OooO0oO(Activity activity, String authorization, final OooOO0 listener) {
        Exception error;
        try {
            Authorization.fromString(authorization);
            // Unlike the real Drop-in, which fetches payment methods and answers through onResult,
            // this stub never calls onResult; even a valid authorization ends here.
            error = new UnexpectedException("The Braintree gateway cannot be reached to fetch payment methods");
        } catch (InvalidArgumentException e) {
            error = e;
        }
        final Exception result = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.OooO0O0(result));
    }

    /** getPaymentMethodNonce */
    public PaymentMethodNonce OooOO0() {
        return paymentMethodNonce;
    }

    /** getDeviceData */
    public String OooO0oo() {
        return deviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The SDK's nonces are Parcelable and written whole; this stub's are not, so only the
        // class name and gateway JSON are written, and CREATOR rebuilds the nonce from them.
        dest.writeString(paymentMethodNonce != null ? paymentMethodNonce.getClass().getSimpleName() : null);
        dest.writeString(paymentMethodNonce != null ? paymentMethodNonce.toJson() : null);
        dest.writeString(deviceData);
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            DropInResult result = new DropInResult();
            String type = in.readString();
            String json = in.readString();
            result.deviceData = in.readString();
            if (type != null && json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    switch (type) {
                        case "PayPalAccountNonce":
                            result.paymentMethodNonce = new PayPalAccountNonce(object);
                            break;
                        case "GooglePaymentCardNonce":
                            result.paymentMethodNonce = new GooglePaymentCardNonce(object);
                            break;
                        case "VenmoAccountNonce":
                            result.paymentMethodNonce = new VenmoAccountNonce(object);
                            break;
                        default:
                            // Any other class name is rebuilt as a CardNonce.
                            result.paymentMethodNonce = new CardNonce(object);
                            break;
                    }
                } catch (JSONException e) {
                    result.paymentMethodNonce = null;
                }
            }
            return result;
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
