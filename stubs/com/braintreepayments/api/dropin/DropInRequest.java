// Stand-in for the Braintree Android SDK Drop-in (com.braintreepayments.api.dropin.DropInRequest; setters keep the obfuscated names the app calls): only the members this app calls.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/** The options of a Drop-in session. */
public class DropInRequest {
    private String authorization;
    private String amount;
    private boolean collectDeviceData;
    private boolean requestThreeDSecureVerification;
    private boolean vaultManager;
    private boolean payPalEnabled = true;
    private boolean venmoEnabled = true;
    private boolean googlePaymentEnabled = true;
    private boolean androidPayEnabled = true;

    /** clientToken */
    public DropInRequest OooO0OO(String clientToken) {
        this.authorization = clientToken;
        return this;
    }

    /** amount */
    public DropInRequest OooO00o(String amount) {
        this.amount = amount;
        return this;
    }

    /** collectDeviceData */
    public DropInRequest OooO0o(boolean collect) {
        this.collectDeviceData = collect;
        return this;
    }

    /** requestThreeDSecureVerification */
    public DropInRequest OooOooo(boolean request) {
        this.requestThreeDSecureVerification = request;
        return this;
    }

    /** vaultManager */
    public DropInRequest Oooo00O(boolean enabled) {
        this.vaultManager = enabled;
        return this;
    }

    public boolean isPayPalEnabled() {
        return payPalEnabled;
    }

    public boolean isVenmoEnabled() {
        return venmoEnabled;
    }

    public boolean isGooglePaymentEnabled() {
        return googlePaymentEnabled;
    }

    public boolean isAndroidPayEnabled() {
        return androidPayEnabled;
    }

    /**
     * getIntent: the intent for the Drop-in screen. This stand-in has no Drop-in screen, so the
     * intent names the SDK's activity class, which is not present.
     */
    public Intent OooOOOo(Context context) {
        return new Intent()
                .setClassName(context, "com.braintreepayments.api.dropin.DropInActivity")
                .putExtra("authorization", authorization)
                .putExtra("amount", amount)
                .putExtra("collectDeviceData", collectDeviceData)
                .putExtra("requestThreeDSecureVerification", requestThreeDSecureVerification)
                .putExtra("vaultManager", vaultManager);
    }
}
